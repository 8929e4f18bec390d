/*
 * Runs the main browsing screen: a fullscreen layout with a side drawer menu, a four-tab fragment
 * pager and a tappable banner poster. It also fills the private preferences file "AllValues" with
 * catalogue lists and settings. Each onStart reads a remote configuration node, stores the base
 * paths it holds, then starts ad, chat, token, update, close-message, share-link, share-box and
 * rating lookups from those paths. The refresh button runs a longer chain in which each Firebase
 * callback starts the next fetch, and the last one dismisses the progress dialog. Static flags
 * keep some lookups from repeating within one process.
 */
package ralvivo.winktech.kitto.movies;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.AudienceNetworkAds;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.FirebaseException;
import com.firebase.client.ValueEventListener;
import com.github.florent37.viewtooltip.ViewTooltip;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ralvivo.winktech.kitto.DownloadSongService;
import ralvivo.winktech.kitto.Fragments.MyTouchListener;
import ralvivo.winktech.kitto.R;
import ralvivo.winktech.kitto.movies.movie.home.home;
import ralvivo.winktech.kitto.movies.movie.home.justAddedMessages;
import ralvivo.winktech.kitto.movies.movie.movieFragment;
import ralvivo.winktech.kitto.movies.movie.shortMovies.shortMoviesActivity;
import ralvivo.winktech.kitto.movies.webseries.webContact;
import ralvivo.winktech.kitto.movies.webseries.webDetailActivity;
import ralvivo.winktech.kitto.movies.webseries.webseriesActivity;
import ralvivo.winktech.kitto.navigiationDrawer.chatMessages;
import ralvivo.winktech.kitto.navigiationDrawer.shareAdapter;
import ralvivo.winktech.kitto.networkError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class playerActivity extends AppCompatActivity{


    /**
     * Holds whichever RecyclerView adapter was set most recently: first the drawer menu adapter
     * from onCreate, then a new shareAdapter each time the share dialog builds or switches its
     * target list. The pager adapter created in onCreate is a separate local of the same name that
     * shadows this field.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Driven from three lifecycle points: checkInternet in onStart, cancelDailogBox in onPause and
     * ondestory in onStop. One instance therefore serves every start and stop cycle of this
     * activity.
     */
    private networkError internetCheck = new networkError();
    /**
     * Guards the search button against opening two search screens from a quick double tap. The
     * first tap clears it, and only onStart sets it back, which happens when the user returns from
     * the search screen.
     */
    private boolean doubleTapFlag =  true;
    private DrawerLayout drawerLayout;
    /**
     * Set by updateDialogBox each time the remote version differs from the installed one. onPause
     * cancels it if it is still showing, so it is not left attached to a paused window.
     */
    private Dialog updatDialog;
    /**
     * Set by showDialogBoxAppClose. When several close messages are active, only the most recently
     * built dialog is kept here, so that is the one onPause cancels.
     */
    private Dialog appCloseDialog;
    /**
     * Shared Firebase reference reassigned by getAllChatMessage, getNavigationSliderPosterURL,
     * appClose and appUpdateCode. A reassignment only changes which reference the field names;
     * listeners already attached through earlier references keep firing.
     */
    private Firebase ref;
    /**
     * Created on each refresh tap and checked in homeBannerAndName, the last step of the refresh
     * chain, which cancels it and shows the success toast only if it is still showing. It is
     * cancelable, so the user can close it if a step of the chain never answers.
     */
    private ProgressDialog pDialog;
    /**
     * Toolbar container made visible in onCreate and handed out through getToolbarLayout. It stays
     * null until onCreate has looked it up after setContentView.
     */
    private RelativeLayout toolbarLayout;
    /**
     * The drawer's sliding panel. It is the view passed to openDrawer, closeDrawer and
     * isDrawerOpen, so it has to remain a drawer child of drawerLayout in the layout for those
     * calls to work.
     */
    private RelativeLayout silderLinear;
    /**
     * Static, so it lives for the whole process. It stays true until the ad listener first
     * receives data; after that, later GetWebSeriesPath callbacks in any instance skip getAdmobId.
     */
    private static  boolean adFlag = true;
    /**
     * Replaced with a fresh interstitial on every delivery from the ad listener. adlister runs
     * after each replacement so that the new instance also gets its listener.
     */
    private InterstitialAd FirstInterstitialAd;
    private ImageView poster;
    /**
     * Share targets currently listed in the share dialog. The grid's click handler indexes this
     * list by adapter position, so it must be the same list the current shareAdapter was built
     * from; every radio switch rebuilds both together.
     */
    private List<justAddedMessages> list;
    /**
     * Static. While true, every GetWebSeriesPath callback starts the chat listener and a token
     * upload. UpdateTokenTask clears it when its request ends, whether the upload succeeded or
     * not.
     */
    private static boolean startFlag = true;
    /**
     * Static. While true, each GetWebSeriesPath callback attaches another version listener through
     * appUpdateCode. The first data delivery to that listener clears it, and so does opening an
     * update link in goUpdateThroughPlayStore.
     */
    private static boolean appCloseFlag = true;
    /**
     * Static invitation link read by sendInvitation. It is filled either straight from the remote
     * download-link node or, when that node says not to show its link, from the short dynamic link
     * built in ShortLink.
     */
    private static String shareUrlLink;
    /**
     * Static, so the refresh tooltip appears only on the first onCreate in a process and not on
     * every re-creation of the activity.
     */
    private static boolean refreshButtonInstructionShowFlag = true;
    /**
     * Limits downloadFromOtherWebSite to one extra read of the configuration node per activity
     * instance. It is never reset, so each new instance gets one retry of its own.
     */
    private boolean webSeriesPathRetried = false;
    /**
     * Set by the first onAdLoaded, so later loads, such as the reload started after each close, do
     * not pop another interstitial on their own. It is per instance, so a new activity can show
     * one again.
     */
    private boolean adShown = false;
    /**
     * True during the 2000 ms after a back press with the drawer closed. A second press inside
     * that window finishes the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Request code passed to requestPermissions for the storage permission. Any permission-result
     * handling has to compare against this value.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private SmartTabLayout tabLayout;
    /**
     * Drawer menu titles, filled from arrayString in onCreate and passed to sliderRecylerAdapter
     * together with the icon array. The two must keep the same length and order.
     */
    private ArrayList<String> arrayList = new ArrayList<>();

    /**
     * The share dialog built by showShareDailogBox. onPause cancels it, and cancelling also runs
     * its cancel listener, so the box is then recorded as already shown.
     */
    private Dialog dialog;


    /**
     * Sets up the window and all views, then picks the first tab from the intent. Nothing here
     * reads the network; fetching starts from onStart or the refresh button, so the only data
     * available at first is whatever earlier runs stored in AllValues.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls must come before setContentView, because the platform throws if a
        // window feature is requested after the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);

        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            // Listens for download-complete broadcasts so that a finished download opens the
            // package installer. onDestroy unregisters the same receiver, so the two calls must
            // stay paired.
            registerReceiver(onComplete,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        }catch (NullPointerException n){
            n.printStackTrace();
        }
        try {
            // The legacy Firebase client needs setAndroidContext before any reference is built.
            // Most methods below repeat the call before creating their own references, so each of
            // them still works when called on its own.
            AudienceNetworkAds.initialize(this);
            Firebase.setAndroidContext(this);
        }catch (NullPointerException n){
            n.printStackTrace();
        }

        // Declared final so the click listener below can capture it; the tooltip at the end of
        // onCreate is anchored to the same view.
        final RelativeLayout refreshButton = findViewById(R.id.refreshData);
        final ImageView dotImage = findViewById(R.id.dot1);
        toolbarLayout = findViewById(R.id.tollbarMovie);
        toolbarLayout.setVisibility(View.VISIBLE);


        // Shows a cancelable wait dialog and starts the full refresh 2000 ms later.
        // allDataPath(true) runs the whole chain through to homeBannerAndName, which closes this
        // dialog. Each tap creates a new dialog and overwrites pDialog.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog = new ProgressDialog(playerActivity.this);
                pDialog.setMessage("Please wait Data Fetching...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
                pDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        allDataPath(true);
                    }
                },2000);
            }
        });

        silderLinear = findViewById(R.id.silderLinear);
        // An empty listener makes the drawer panel clickable, so taps on empty parts of the panel
        // are consumed there instead of reaching the pager behind it.
        silderLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        drawerLayout = findViewById(R.id.drawable_layout);

        silderLinear.setGravity(Gravity.NO_GRAVITY);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Falls back to "0" if the package lookup fails, so the last menu entry then reads
        // "Version 0".
        String versionName = "0";
        try {
            versionName = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        // Parallel arrays: icon i goes with title i, with eight entries in each. Adding or
        // reordering a menu entry means editing both arrays in step. The version title is built
        // from versionName above.
        int arrayIntegerIcon[] = {R.drawable.moviesuggestion,R.drawable.recent_list, R.drawable.watch_list,R.drawable.invite,R.drawable.privacy,R.drawable.chat,R.drawable.updateicon,R.drawable.version};
        String arrayString[] = {"Movie Suggestion","Recent List","Watch Later List","Invite Friends","Privacy Policy","Chat With Admin","Check For Update","Version "+versionName};

        for(String title:arrayString){
            arrayList.add(title);
        }
        try {
            adapter = new sliderRecylerAdapter(arrayList, arrayIntegerIcon, this);
            recyclerView.setAdapter(adapter);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        final ImageView dot = findViewById(R.id.dot1);
        // Makes the dot blink. Alpha goes from 0.5 down to 0 over 500 ms, and with REVERSE and
        // INFINITE it then goes back up, so one full fade out and in takes 1000 ms and repeats for
        // as long as the view lives.
        Animation anim = new AlphaAnimation(0.5f, 0.0f);
        anim.setDuration(500); //You can manage the blinking time with this parameter
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        dot.startAnimation(anim);

        ImageView backButton = findViewById(R.id.backButton);
        // This toolbar button opens the drawer panel; closing happens through the drawer itself or
        // through onBackPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(silderLinear);
            }
        });
        RelativeLayout searchButton  = findViewById(R.id.searchButton);

        // Only the first tap after each onStart opens the search screen. Further taps do nothing
        // until the user comes back and onStart resets doubleTapFlag.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(doubleTapFlag){
                    doubleTapFlag = false;
                    Intent intent = new Intent(playerActivity.this, searchActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Tab positions follow the order added here: 0 Just Added, 1 Movies, 2 Web Series, 3 Short
        // Movies. Both the intent flag mapping below and PagerAdapter assume this order.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("Just Added", home.class)
                .add("Movies", movieFragment.class)
                .add("Web Series", webseriesActivity.class)
                .add("Short Movies", shortMoviesActivity.class)
                .create());

        // Declared final so the page-change listener below can refer to it.
        final ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        tabLayout  = findViewById(R.id.tab_layout);
        tabLayout.setViewPager(viewPager);
        // Posting delays the check until after the next layout pass, when the tab strip has a
        // measured width. Run directly here, getWidth would still return 0.
        tabLayout.post(mTabLayout_config);
        viewPager.setOffscreenPageLimit(tabLayout.getChildCount());

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) { }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { }
            @Override
            public void onPageSelected(int pos) {

                viewPager.setCurrentItem(pos);
            }
        });

        // Picks the opening tab from the intent's int extra "flag". No extras at all, or extras
        // without that key (getInt then defaults to 0), open Movies. A value of 1 opens Web
        // Series, 2 opens Short Movies and 3 opens Just Added. Any other value leaves the pager on
        // its default page 0. Example: flag 2 selects position 3.
        Bundle extras = getIntent().getExtras();

       try {

           if (extras != null) {
               int flag = extras.getInt("flag", 0);

               if(flag == 0){
                   viewPager.setCurrentItem(1);
               }else if(flag == 1){
                   viewPager.setCurrentItem(2);
               }else if(flag == 2) {
                   viewPager.setCurrentItem(3);
               }else if(flag == 3) {
                   viewPager.setCurrentItem(0);
               }

           } else {
               viewPager.setCurrentItem(1);
           }
       }catch (NullPointerException n){
           n.printStackTrace();
       }

        // Shows the refresh tooltip once per process, to the left of the button, and hides it
        // after 10000 ms. The static flag is cleared before showing, so a re-created activity does
        // not repeat it.
        if(refreshButtonInstructionShowFlag){
            refreshButtonInstructionShowFlag = false;
            ViewTooltip.on(this, refreshButton).autoHide(true, 10000)
                    .corner(30)
                    .position(ViewTooltip.Position.LEFT)
                    .text("Refresh")
                    .show();
        }


        poster = findViewById(R.id.poster);
        // Scales the banner to 200 dp per 640 dp of screen height. The screen height in px becomes
        // dp, is scaled, then is turned back into px, with truncation at each step. Example at
        // density 3: 1920 px becomes 640 dp, then 200 dp, then 600 px. At density 2, a 1280 px
        // screen gives the same 640 dp and a 400 px banner.
        int height = getWindowManager().getDefaultDisplay().getHeight();
        height = pxToDp(height);
        height = (int)((height/640.0f)*200);
        height = dpToPx(height);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        poster.setLayoutParams(layoutParams);


        // From API 23, writing to shared storage is a runtime permission, so it is requested on
        // every create until granted. Older versions grant it at install time, so the check is
        // skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                requestPermission();
            }
        }
    }
    /**
     * Runs after layout through tabLayout.post. If the tab strip is narrower than the screen, it
     * switches to optical bounds and drops foreground gravity; otherwise it clips to bounds.
     * Example: a 900 px strip on a 1080 px wide screen takes the optical-bounds branch.
     */
    Runnable mTabLayout_config = new Runnable() {
        @Override
        public void run() {
            int tabLayoutWidth = tabLayout.getWidth();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if(tabLayoutWidth< metrics.widthPixels) {
                tabLayout.setLayoutMode(ViewGroup.LAYOUT_MODE_OPTICAL_BOUNDS);
                tabLayout.setForegroundGravity(Gravity.NO_GRAVITY);
            }else {
                tabLayout.setLayoutMode(ViewGroup.LAYOUT_MODE_CLIP_BOUNDS);
            }
        }
    };
    /**
     * Maps pager positions 0 to 3 to the same four fragments, in the same order, that onCreate
     * registers through FragmentPagerItemAdapter; any other position gets an empty Fragment.
     * getCount returns whatever tab count the caller passes, so a count above four would produce
     * blank pages.
     */
    class PagerAdapter extends FragmentPagerAdapter{

        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = new Fragment();
            switch (position) {
                case 0:
                    fragment = new home();
                    break;
                case 1:
                    fragment = new movieFragment();
                    break;
                case 2:
                    fragment = new webseriesActivity();
                    break;
                case 3:
                    fragment = new shortMoviesActivity();
                    break;

            }
            return fragment;
        }
        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }
    /**
     * Converts dp to px with the system display density, truncating the result. Example: 200 dp at
     * density 2.75 gives 550 px.
     */
    private int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int)(dp * displayMetrics.density);
    }
    /**
     * Converts px to dp by dividing by the system density and truncating. Example: 1000 px at
     * density 3 gives 333 dp, which dpToPx turns back into 999 px.
     */
    private int pxToDp(int px)
    {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int)(px / displayMetrics.density);
    }
    /**
     * Gives other code access to the toolbar container; it returns null if called before onCreate
     * sets the field.
     */
    public RelativeLayout getToolbarLayout()
    {
        return toolbarLayout;
    }
    /**
     * Handles back presses without calling the default behaviour. An open drawer is closed first.
     * With the drawer closed, the first press shows a toast and arms doubleBackToExitPressedOnce,
     * and a second press within 2000 ms finishes the activity. Example: presses at 0 s and 1.5 s
     * exit; presses at 0 s and 2.5 s show the toast twice. If drawerLayout is null, the press is
     * ignored.
     */
    public void onBackPressed(){

        if(drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(silderLinear)) {
                drawerLayout.closeDrawer(silderLinear);

            } else {
                // The check comes before the flag is set. Reversing the order would make the very
                // first press finish the activity.
                if (doubleBackToExitPressedOnce) {
                    finish();
                }

                if (!doubleBackToExitPressedOnce)
                    Toast.makeText(this, "Press once again to exit", Toast.LENGTH_SHORT).show();

                doubleBackToExitPressedOnce = true;
                // Each press posts its own reset 2000 ms later, so the armed state ends two
                // seconds after the press that set it.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }

    }

    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {


            Intent nextInstall = new Intent(Intent.ACTION_VIEW);
            nextInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            nextInstall.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                    + "/Download/" + "Kitto.apk")), "application/vnd.android.package-archive");
            nextInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(nextInstall);
        }
    };
    /**
     * Chooses between first-run registration and the normal start. "activityFetchData" defaults to
     * true and only becomes false once StartInformationTask stores a refer id, so every start
     * retries registration until one succeeds. Both paths end in GetWebSeriesPath, because
     * getReferNumber calls it itself.
     */
    protected void onStart(){
        super.onStart();
        doubleTapFlag = true;
        internetCheck.checkInternet(this);
        try {
            Firebase.setAndroidContext(this);
        }catch (NullPointerException n){
            n.printStackTrace();
        }

        // All stored state in this activity lives in one private preferences file named
        // "AllValues"; every method below opens it by that name.
        SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
        boolean flag = sharedPreferences.getBoolean("activityFetchData",true);

        if (flag) { // means first time active
            webDetailActivity.onlineDataLoadOnlineFirstTime = false;
            getReferNumber();
        }else{
            GetWebSeriesPath();
        }
    }
    /**
     * Ends the network check started in onStart before passing the stop on to the platform.
     */
    @Override
    protected void onStop() {
        internetCheck.ondestory(this);
        try {
            super.onStop();
        }catch (IllegalArgumentException i){
            super.onStop();
        }

    }

    /**
     * Cancels each of the three dialogs that is still showing, so none is left tied to a window
     * that may be destroyed. Errors from cancelling on an already detached window are printed and
     * ignored. Cancelling the share dialog also runs its cancel listener, which records it as
     * shown.
     */
    protected void onPause() {
        super.onPause();
        internetCheck.cancelDailogBox();
        try {
            if(appCloseDialog != null && appCloseDialog.isShowing()){
                appCloseDialog.cancel();
            }
            if(dialog != null && dialog.isShowing()){
                dialog.cancel();
            }
            if(updatDialog != null && updatDialog.isShowing()){
                updatDialog.cancel();
            }

        }catch (IllegalStateException i){
            i.printStackTrace();
        }catch (IllegalArgumentException i){
            i.printStackTrace();
        }
    }

    /**
     * Unregisters the download receiver that onCreate registered, after the platform's own destroy
     * work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if(onComplete != null) {
                unregisterReceiver(onComplete);
            }
        }catch (NullPointerException n){
            n.printStackTrace();
        }
    }

    /**
     * Gates the rating prompt. mixData holds a base path, and the literal "false" serves both as
     * the default for a missing key and as the marker for "not configured", so nothing is read
     * before the configuration has been stored. When the remote "value" child is "true", the
     * dialog shows only if the local showRatingBox flag (default true) is still set. Any other
     * remote value resets that flag to true, so turning the remote switch on again re-prompts
     * users who had already answered.
     */
    private void showRatingBox(){
        String mixData = "false";
        try {
            Firebase.setAndroidContext(this);
            SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            mixData = sharedPreferences.getString("mixData", "false");
        }catch (NullPointerException n) {
            n.printStackTrace();
        }
        if (!mixData.equalsIgnoreCase("false")) {
            Firebase ref = new Firebase(mixData+"kittoshowRatingBox");
            ref.keepSynced(true);
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                    boolean showRatingFlag = sharedPreferences.getBoolean("showRatingBox",true);
                    if(dataSnapshot.child("value").getValue().toString().equals("true")){
                        if(showRatingFlag){
                            showRatingDialog();
                        }
                    }else{
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("showRatingBox",true);
                        editor.apply();
                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }
    }
    /**
     * Builds a non-cancelable prompt whose key listener still lets the back key close it. Both
     * buttons set showRatingBox to false, so the prompt stays hidden until the remote switch is
     * turned off and on again.
     */
    private void showRatingDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.cancel();
                        return true;
                    }
                }
                return false;
            }
        });
        alertDialogBuilder.setMessage("If you enjoy playing the app, would you mind taking a moment to rate it? Thank you for your support!")
                .setCancelable(false)
                .setPositiveButton("RATE IT NOW", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("showRatingBox",false);
                        editor.apply();

                        // Tries the store app's market: scheme first. If no installed app handles
                        // it, startActivity throws ActivityNotFoundException and the same details
                        // page opens as a web link instead.
                        try{
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e){
                            Uri uri = Uri.parse("http://play.google.com/store/apps/details?id="+ getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(goToMarket);
                        }

                    }
                })
                .setNegativeButton("NO THANKS",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id){
                        dialog.cancel();
                        SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("showRatingBox",false);
                        editor.apply();
                    }
                });
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.setTitle("Rate this App");
        alertD.show();
    }

    /**
     * First step of the refresh chain. Reads the fixed configuration node once and copies seven
     * children into AllValues, renaming two of them: "webSeries" is stored as "webSeriesPath" and
     * "databaseOrNot" as "whichDataBaseUser". All reads happen before apply, so if any child is
     * missing, the NullPointerException skips every write and the chain stops. choiceFlag is
     * passed along and decides whether the chain continues past the movie list.
     */
    private void allDataPath(final boolean choiceFlag){
        try{
            Firebase.setAndroidContext(this);
        }catch (NullPointerException n){
            n.printStackTrace();
        }
        Firebase ref = new Firebase("https://your-project-id.firebaseio.com/path");
        // keepSynced asks the client to keep a local copy of this node up to date, so the
        // single-value read can be answered from that copy.
        ref.keepSynced(true);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    String webSeries = dataSnapshot.child("webSeries").getValue().toString();
                    String movie = dataSnapshot.child("movie").getValue().toString();
                    String all = dataSnapshot.child("all").getValue().toString();
                    String recent = dataSnapshot.child("recent").getValue().toString();
                    String mixData = dataSnapshot.child("mixData").getValue().toString();
                    String databaseOrNot = dataSnapshot.child("databaseOrNot").getValue().toString();
                    SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("driveImageShowOrNot",dataSnapshot.child("driveImageShowOrNot").getValue().toString());
                    editor.putString("webSeriesPath",webSeries);
                    editor.putString("all",all);
                    editor.putString("recent",recent);
                    editor.putString("movie",movie);
                    editor.putString("mixData",mixData);
                    editor.putString("whichDataBaseUser",databaseOrNot);
                    // apply updates the in-memory preferences at once and writes to disk later.
                    // The next steps read these keys back through getSharedPreferences, so they
                    // see the new paths immediately.
                    editor.apply();
                    // Any value except "false" (ignoring case) sends the movie list fetch to the
                    // HTTP backend; "false" reads it from Firebase.
                    if(databaseOrNot.equalsIgnoreCase("false")){
                        getDataFromFirebaseBase(choiceFlag);

                    }else{
                        getAllDataFromDatabse(choiceFlag);
                    }

                }catch (NullPointerException n){
                    n.printStackTrace();
                }
            }
            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });

    }
    /**
     * Firebase version of the movie list fetch. Reads the allMovie node under the "all" base path
     * and stores two parallel results: "AllDataList" holds the full entries and "searchNameList"
     * holds the movie names. Nothing happens while "all" is still "false". After storing, a true
     * choiceFlag moves the chain on to LatestList.
     */
    private void getDataFromFirebaseBase(final boolean choiceFlag){

        try {
            Firebase.setAndroidContext(this);
        }catch (NullPointerException n){
            n.printStackTrace();
        }

        boolean flag = false;
        String allPath = "false";
        try{
            SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            allPath = sharedPreferences.getString("all","false");
            if(allPath.equalsIgnoreCase("false")){
                flag = true;
            }else {
                flag = false;
            }
        }catch (NullPointerException n){
            n.printStackTrace();
        }

        if(flag == false && !allPath.equalsIgnoreCase("false")) {
            final List<justAddedMessages> listMessage = new ArrayList<>();
            // Paths are built by plain string concatenation, so every stored base path has to end
            // with a separator for the child name to land beneath it. The same holds for every
            // base path used below.
            Firebase ref = new Firebase(allPath + "allMovie");
            ref.keepSynced(true);
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // The name array is sized by the child count, and each name is stored before
                    // the other fields are read, so a child that fails later still leaves its name
                    // behind. Example: with three children where the second lacks "rating", there
                    // are two entries but three names. A child missing "movieName" leaves an
                    // unfilled slot at the end of the array.
                    int p = (int) dataSnapshot.getChildrenCount();
                    String[] mainSearchListName = new String[p];
                    int j = 0;

                    for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {

                        try {
                            String movieName = postSnapShot.child("movieName").getValue().toString();
                            mainSearchListName[j] = movieName;
                            j++;
                            String id = postSnapShot.child("id").getValue().toString();
                            String catergory = postSnapShot.child("catergory").getValue().toString();
                            String activity = postSnapShot.child("activity").getValue().toString();
                            String ImageUrlHorizontal = postSnapShot.child("ImageUrlHorizontal").getValue().toString();
                            String ImageUrlVertical = postSnapShot.child("ImageUrlVertical").getValue().toString();
                            String rating = postSnapShot.child("rating").getValue().toString();
                            String videoUrl = postSnapShot.child("videoUrl").getValue().toString();
                            String htmlFile = postSnapShot.child("htmlFile").getValue().toString();
                            String Industry = postSnapShot.child("Industry").getValue().toString();
                            String latest = postSnapShot.child("latest").getValue().toString();
                            String latestCatergory = postSnapShot.child("latestCatergory").getValue().toString();
                            String key = postSnapShot.child("keyName").getValue().toString();
                            String path = postSnapShot.child("pathName").getValue().toString();
                            String driveImageUrlHorizontal = postSnapShot.child("driveImageUrlHorizontal").getValue().toString();
                            String driveImageUrlVertical = postSnapShot.child("driveImageUrlVertical").getValue().toString();

                            listMessage.add(new justAddedMessages(id, catergory, activity, ImageUrlHorizontal, ImageUrlVertical,
                                    movieName, rating, videoUrl, htmlFile, Industry, latest, latestCatergory, key, path, driveImageUrlHorizontal, driveImageUrlVertical));
                        }catch (NullPointerException n){
                                n.printStackTrace();
                        }
                    }
                    // The list is serialized as a whole, so entries appear in AllDataList in the
                    // order the children were read, with the failed ones simply absent.
                    try {
                        SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        Gson gson = new Gson();
                        String allList = gson.toJson(listMessage);
                        String searchList = gson.toJson(mainSearchListName);
                        editor.putString("AllDataList", allList);
                        editor.putString("searchNameList", searchList);
                        editor.apply();

                    } catch (NullPointerException e) {
                        e.printStackTrace();

                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }catch (ClassCastException c){
                        c.printStackTrace();
                    }

                    // LatestList is reached only when the refresh chain asked for it, and it runs
                    // even if some entries were skipped above.
                    if (choiceFlag) {
                        LatestList();
                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {
                }
            });
        }
    }
    /**
     * HTTP version of the movie list fetch. Posts the stored refer id to the backend and expects a
     * JSON object whose "movieList" array holds one object per movie, with the same sixteen string
     * fields the Firebase version reads. It saves to the same two keys, so readers do not depend
     * on which source filled them. A fixed default id is sent when no refer id has been stored
     * yet.
     */
    private void getAllDataFromDatabse(final boolean choiceFlag){
        final List<justAddedMessages> listMessage = new ArrayList<>();
        SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
        String id = sharedPreferences.getString("myRefer", "PRI98036");

        // doInBackground performs the request on a worker thread, and onPostExecute receives the
        // result on the main thread, where it writes preferences and continues the chain.
        class MovieDataTask extends AsyncTask<String,Void,String>{
            JSONObject jsonObject;
            JSONArray  jsonArray;

            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            protected String doInBackground(String... params) {

                String reg_url;
                InputStream inputStream;
                BufferedReader bufferedReader;
                BufferedWriter bufferedWriter;
                URL url;
                HttpURLConnection httpURLConnection = null;
                OutputStream outputStream;
                String result = "";

                try {
                    // Only the "getMovieData" action is handled; any other first parameter falls
                    // through to return null, which onPostExecute ignores.
                    if (params[0].equals("getMovieData")) {
                        String id = params[1];
                        reg_url = "https://api.example/MovieFire/movieDataGet.php";
                        url = new URL(reg_url);
                        httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.setRequestMethod("POST");
                        httpURLConnection.setDoOutput(true);
                        httpURLConnection.setDoInput(true);
                        outputStream = httpURLConnection.getOutputStream();
                        bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
                        // Form-encoded body with one field, referNo. Both the name and the value
                        // are URL-encoded, so an id containing & or = cannot break the body.
                        String postData = URLEncoder.encode("referNo", "UTF-8") + "=" + URLEncoder.encode(id, "UTF-8");
                        bufferedWriter.write(postData);
                        bufferedWriter.flush();
                        bufferedWriter.close();
                        outputStream.close();
                        inputStream = httpURLConnection.getInputStream();
                        // Reads the reply as ISO-8859-1, one character per byte, and joins the
                        // lines without separators; JSON does not need the line breaks.
                        bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                        String line = "";
                        while ((line = bufferedReader.readLine()) != null) {
                            try {
                                result += line;
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }
                        }
                        bufferedReader.close();
                        inputStream.close();
                        httpURLConnection.disconnect();
                        return result;
                    }
                }catch (MalformedURLException e){
                    e.printStackTrace();
                }catch (IOException e){
                    e.printStackTrace();
                }catch (NullPointerException n){
                    n.printStackTrace();
                }catch (IllegalArgumentException i){
                    i.printStackTrace();
                }finally {
                    // Runs on every exit from the try, including the successful return, so the
                    // connection is disconnected even when reading fails partway through.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                // Null marks every failure: either a caught exception or an unknown action.
                return null;
            }

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(String result) {

                try {

                    if(result != null) {

                        // Unlike the Firebase version, one entry missing any field makes getString
                        // throw JSONException, which ends the whole loop: nothing is stored and
                        // LatestList is not called. Example: if the third of ten entries lacks
                        // "rating", neither key is updated and the previously saved lists stay in
                        // place.
                        jsonObject = new JSONObject(result);
                        jsonArray = jsonObject.getJSONArray("movieList");
                        String[] mainSearchListName = new String[jsonArray.length()];
                        int j = 0;

                        try {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject JO = jsonArray.getJSONObject(i);
                                String id = JO.getString("id");
                                String catergory = JO.getString("catergory");
                                String activity = JO.getString("activity");
                                String ImageUrlHorizontal = JO.getString("ImageUrlHorizontal");
                                String ImageUrlVertical = JO.getString("ImageUrlVertical");
                                String movieName = JO.getString("movieName");
                                String rating = JO.getString("rating");
                                String videoUrl = JO.getString("videoUrl");
                                String htmlFile = JO.getString("htmlFile");
                                String Industry = JO.getString("Industry");
                                String latest = JO.getString("latest");
                                String latestCatergory = JO.getString("latestCatergory");
                                String key = JO.getString("keyName");
                                String pathName = JO.getString("pathName");
                                String driveImageUrlHorizontal = JO.getString("driveImageUrlHorizontal");
                                String driveImageUrlVertical = JO.getString("driveImageUrlVertical");
                                listMessage.add(new justAddedMessages(id, catergory, activity, ImageUrlHorizontal, ImageUrlVertical,
                                        movieName, rating, videoUrl, htmlFile, Industry, latest, latestCatergory, key, pathName, driveImageUrlHorizontal, driveImageUrlVertical));
                                mainSearchListName[j] = movieName;
                                j++;
                            }
                            try {
                                SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                Gson gson = new Gson();
                                String allList = gson.toJson(listMessage);
                                String searchList = gson.toJson(mainSearchListName);
                                editor.putString("AllDataList", allList);
                                editor.putString("searchNameList", searchList);
                                editor.apply();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (NoSuchMethodError e) {
                                e.printStackTrace();
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            if (choiceFlag) {
                                LatestList();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }catch (NullPointerException n){
                    n.printStackTrace();
                }

            }


        }
        // Parameters are positional: index 0 selects the action and index 1 carries the refer id
        // that doInBackground reads as params[1].
        new MovieDataTask().execute("getMovieData", id);
    }
    /**
     * Second step of the refresh chain. Reads the latestTab node under the "movie" base path,
     * keeps each child that has all fifteen fields, stores the list as "latestListShow" and then
     * calls getBannerUrl. Entries are built with the constructor that has no id. If "movie" is
     * still "false", nothing happens and the chain ends here.
     */
    private void LatestList(){
        try{
            Firebase.setAndroidContext(this);
        }catch (NullPointerException n){
            n.printStackTrace();
        }
        boolean flag = false;
        String moviePath = "false";
        try{
            SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            moviePath = sharedPreferences.getString("movie","false");
            if(moviePath.equalsIgnoreCase("false")){
                flag = true;
            }else {
                flag = false;
            }
        }catch (NullPointerException n){
            n.printStackTrace();
        }
        if(flag == false && !moviePath.equalsIgnoreCase("false")) {
            final List<justAddedMessages> listMessage = new ArrayList<>();
            Firebase ref = new Firebase(moviePath + "latestTab");
            ref.keepSynced(true);
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {
                        try {
                            String catergory = postSnapShot.child("catergory").getValue().toString();
                            String activity = postSnapShot.child("activity").getValue().toString();
                            String ImageUrlHorizontal = postSnapShot.child("ImageUrlHorizontal").getValue().toString();
                            String ImageUrlVertical = postSnapShot.child("ImageUrlVertical").getValue().toString();
                            String movieName = postSnapShot.child("movieName").getValue().toString();
                            String rating = postSnapShot.child("rating").getValue().toString();
                            String videoUrl = postSnapShot.child("videoUrl").getValue().toString();
                            String htmlFile = postSnapShot.child("htmlFile").getValue().toString();
                            String Industry = postSnapShot.child("Industry").getValue().toString();
                            String latest = postSnapShot.child("latest").getValue().toString();
                            String latestCatergory = postSnapShot.child("latestCatergory").getValue().toString();
                            String key = postSnapShot.child("keyName").getValue().toString();
                            String path = postSnapShot.child("pathName").getValue().toString();
                            String driveImageUrlHorizontal = postSnapShot.child("driveImageUrlHorizontal").getValue().toString();
                            String driveImageUrlVertical = postSnapShot.child("driveImageUrlVertical").getValue().toString();
                            listMessage.add(new justAddedMessages(catergory, activity, ImageUrlHorizontal, ImageUrlVertical,
                                    movieName, rating, videoUrl, htmlFile, Industry, latest, latestCatergory, key, path, driveImageUrlHorizontal, driveImageUrlVertical));
                        }catch (NullPointerException n){
                            n.printStackTrace();
                        }
                    }
                    try {
                        SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        Gson gson = new Gson();
                        String list = gson.toJson(listMessage);
                        editor.putString("latestListShow", list);
                        editor.apply();

                    } catch (NullPointerException e) {
                        e.printStackTrace();

                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // Called after the save attempt whether or not serialization worked, so a
                    // failure there does not stop the chain.
                    getBannerUrl();
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }
    }
    /**
     * Third step. Reads movieBanner under the "movie" base path, needing only ten fields per child
     * because banner entries carry no industry, episode, key or path. Stores them as
     * "MovieHomePoster" and then calls getJustAddedData.
     */
    private void getBannerUrl(){
        final List<justAddedMessages> list = new ArrayList<>();
        try{
            Firebase.setAndroidContext(this);
        }catch (NullPointerException n){
            n.printStackTrace();
        }
        boolean flag = false;
        String moviePath = "false";
        try{
            SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            moviePath = sharedPreferences.getString("movie","false");
            if(moviePath.equalsIgnoreCase("false")){
                flag = true;
            }else {
                flag = false;
            }
        }catch (NullPointerException n){
            n.printStackTrace();
        }
        if(flag == false && !moviePath.equalsIgnoreCase("false")) {
            Firebase ref = new Firebase(moviePath + "movieBanner");
            ref.keepSynced(true);
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                        try {
                            String catergory = dataSnapshot1.child("catergory").getValue().toString();
                            String activity = dataSnapshot1.child("activity").getValue().toString();
                            String ImageUrlHorizontal = dataSnapshot1.child("ImageUrlHorizontal").getValue().toString();
                            String ImageUrlVertical = dataSnapshot1.child("ImageUrlVertical").getValue().toString();
                            String movieName = dataSnapshot1.child("movieName").getValue().toString();
                            String rating = dataSnapshot1.child("rating").getValue().toString();
                            String videoUrl = dataSnapshot1.child("videoUrl").getValue().toString();
                            String htmlFile = dataSnapshot1.child("htmlFile").getValue().toString();
                            String driveImageUrlHorizontal = dataSnapshot1.child("driveImageUrlHorizontal").getValue().toString();
                            String driveImageUrlVertical = dataSnapshot1.child("driveImageUrlVertical").getValue().toString();
                            list.add(new justAddedMessages(catergory, activity, ImageUrlHorizontal, ImageUrlVertical,
                                    movieName, rating, videoUrl, htmlFile, driveImageUrlHorizontal, driveImageUrlVertical));
                        }catch (NullPointerException n){
                            n.printStackTrace();
                        }
                    }
                    try {
                        SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        Gson gson = new Gson();
                        String listJson = gson.toJson(list);
                        editor.putString("MovieHomePoster", listJson);
                        editor.apply();

                    } catch (NullPointerException e) {
                        e.printStackTrace();

                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // The chain continues unconditionally once the banner list has been handled,
                    // even if every child was skipped.
                    getJustAddedData();
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }
    }
    /**
     * Fourth step. Reads the latest node under the "movie" base path into full fifteen-field
     * entries, stores them as "justAdded" and then starts getWebSeries. It does not call
     * setAndroidContext, because earlier steps of the chain have already done so by the time it
     * runs.
     */
    private void getJustAddedData(){

        final List<justAddedMessages> listMessage = new ArrayList<>();
        boolean flag = false;
        String moviePath = "false";

        try{
            SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            moviePath = sharedPreferences.getString("movie","false");
            if(moviePath.equalsIgnoreCase("false")){
                flag = true;
            }else {
                flag = false;
            }
        }catch (NullPointerException n){
            n.printStackTrace();
        }

        if(flag == false && !moviePath.equalsIgnoreCase("false")) {

            Firebase ref = new Firebase(moviePath + "latest");
            ref.keepSynced(true);
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {
                        try{
                            String catergory = postSnapShot.child("catergory").getValue().toString();
                            String activity = postSnapShot.child("activity").getValue().toString();
                            String ImageUrlHorizontal = postSnapShot.child("ImageUrlHorizontal").getValue().toString();
                            String ImageUrlVertical = postSnapShot.child("ImageUrlVertical").getValue().toString();
                            String movieName = postSnapShot.child("movieName").getValue().toString();
                            String rating = postSnapShot.child("rating").getValue().toString();
                            String videoUrl = postSnapShot.child("videoUrl").getValue().toString();
                            String htmlFile = postSnapShot.child("htmlFile").getValue().toString();
                            String Industry = postSnapShot.child("Industry").getValue().toString();
                            String latest = postSnapShot.child("latest").getValue().toString();
                            String latestCatergory = postSnapShot.child("latestCatergory").getValue().toString();
                            String key = postSnapShot.child("keyName").getValue().toString();
                            String path = postSnapShot.child("pathName").getValue().toString();
                            String driveImageUrlHorizontal = postSnapShot.child("driveImageUrlHorizontal").getValue().toString();
                            String driveImageUrlVertical = postSnapShot.child("driveImageUrlVertical").getValue().toString();
                            listMessage.add(new justAddedMessages(catergory, activity, ImageUrlHorizontal, ImageUrlVertical,
                                    movieName, rating, videoUrl, htmlFile, Industry, latest, latestCatergory, key, path, driveImageUrlHorizontal, driveImageUrlVertical));
                        }
                        catch (NullPointerException n){
                            n.printStackTrace();
                        }
                    }
                    try {
                        SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        Gson gson = new Gson();
                        String list = gson.toJson(listMessage);
                        editor.putString("justAdded", list);
                        editor.apply();

                    } catch (NullPointerException e) {
                        e.printStackTrace();

                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    getWebSeries();
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }
    }

    /**
     * Fifth step: collects the inner keys of every web series group, in two levels. The first read
     * lists the groups under the "webSeriesPath" base. Each group then gets its own read, and
     * every inner key is appended to allInnerKey in the order those answers arrive. Once the
     * number of answers equals the number of groups, the keys go to getAllPosterLink.
     */
    private void getWebSeries(){

        boolean flag = false;
        String webSeriesPath = "false";

        try{
            SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            webSeriesPath = sharedPreferences.getString("webSeriesPath","false");
            if(webSeriesPath.equalsIgnoreCase("false")){
                flag = true;
            }else {
                flag = false;
            }
        }catch (NullPointerException n){
            n.printStackTrace();
        }
        if(flag == false && !webSeriesPath.equalsIgnoreCase("false")) {

            final String innerStartingPath = webSeriesPath;
            Firebase ref = new Firebase(innerStartingPath + "webSeries");
            ref.keepSynced(true);
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot ds) {

                    int indexKeyCount = 0;
                    // One-element arrays are used because the anonymous listeners can only capture
                    // effectively final locals: the array reference stays fixed while each
                    // callback changes its single slot. k is the next free slot in allInnerKey,
                    // and answered counts finished inner reads.
                    final int[] k = {0};
                    final int[] answered = {0};
                    try {
                        indexKeyCount = (int) ds.getChildrenCount();
                        // One slot per group, so the array assumes one inner key per group. Keys
                        // beyond the last slot raise ArrayIndexOutOfBoundsException, which is
                        // caught, and the key is dropped.
                        final String[] allInnerKey = new String[indexKeyCount];
                        final int len = indexKeyCount;
                        for (DataSnapshot dataSnapshot : ds.getChildren()) {
                            // Each inner path adds "webSeries/" plus the group key, so every inner
                            // read targets one group under the same base.
                            String path = innerStartingPath + "webSeries/" + dataSnapshot.getKey();
                            Firebase refInner = new Firebase(path);
                            refInner.keepSynced(true);
                            refInner.addListenerForSingleValueEvent(new ValueEventListener() {

                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    for (DataSnapshot innerData : dataSnapshot.getChildren()) {
                                        String key = innerData.getKey();

                                        // Keeps k at most len. After an overflow, every later
                                        // write keeps hitting index len and is dropped, instead of
                                        // the index growing further.
                                        if (k[0] > len) {
                                            k[0] = len;
                                        }
                                        try {
                                            allInnerKey[k[0]++] = key;
                                        } catch (ArrayIndexOutOfBoundsException a) {
                                            a.printStackTrace();
                                        }
                                    }
                                    // the poster links need every series' key: the last answer hands them on
                                    if (++answered[0] == len) {
                                        getAllPosterLink(allInnerKey, innerStartingPath);
                                    }
                                }

                                // A cancelled inner read never adds to answered, so
                                // getAllPosterLink is not reached and the refresh chain stops here
                                // with its dialog still open.
                                @Override
                                public void onCancelled(FirebaseError firebaseError) {

                                }
                            });
                        }
                        // With no groups, no inner callback will ever run, so the next step is
                        // called here directly with the empty array.
                        if (len == 0) {
                            getAllPosterLink(allInnerKey, innerStartingPath);
                        }

                    } catch (ArrayIndexOutOfBoundsException av) {
                        av.printStackTrace();
                    }catch (NullPointerException n){
                        n.printStackTrace();
                    }
                }
                @Override
                public void onCancelled(FirebaseError firebaseError) {
                }
            });

        }
    }

    /**
     * Sixth step. Reads the web series node again and pairs its n-th child with allInnerKey[n],
     * taking the four image links of the first poster under that key into a webContact. The list
     * is stored as "webSeriesStartList". homeBannerAndName is called inside the same try, so a
     * serialization failure ends the chain.
     */
    private void getAllPosterLink(final String[] allInnerKey, final String innerStartingPath ){

        final List<webContact> list = new ArrayList<>();
        Firebase ref = new Firebase(innerStartingPath+"webSeries");
        ref.keepSynced(true);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                int k = 0;
                for(DataSnapshot dataSnapshot1:dataSnapshot.getChildren()){
                    try {
                        // Only poster index "0" of each series is read, so a series shows its
                        // first listed poster.
                        String vertical = dataSnapshot1.child(allInnerKey[k]).child("poster").child("0").child("ImageUrlVertical").getValue().toString();
                        String horizontal = dataSnapshot1.child(allInnerKey[k]).child("poster").child("0").child("ImageUrlHorizontal").getValue().toString();
                        String driveImageUrlHorizontal = dataSnapshot1.child(allInnerKey[k]).child("poster").child("0").child("driveImageUrlHorizontal").getValue().toString();
                        String driveImageUrlVertical = dataSnapshot1.child(allInnerKey[k]).child("poster").child("0").child("driveImageUrlVertical").getValue().toString();
                        String key = dataSnapshot1.child(allInnerKey[k]).getKey();
                        list.add(new webContact(vertical, horizontal,driveImageUrlHorizontal,driveImageUrlVertical, key));
                        k++;
                    }catch (NullPointerException n){
                        n.printStackTrace();
                    }
                }
                try {
                    SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    Gson gson = new Gson();
                    String list1 = gson.toJson(list);
                    editor.putString("webSeriesStartList", list1);
                    editor.apply();
                    homeBannerAndName();
                } catch (NullPointerException e) {
                    e.printStackTrace();

                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }
    /**
     * Last step of the chain. Reads topPoster under the "webSeriesPath" base, stores the
     * fifteen-field entries as "webSeriesTopPoster", then closes the refresh dialog and confirms
     * with a toast. If the user cancelled the dialog earlier, isShowing is false and no toast
     * appears.
     */
    private void homeBannerAndName(){
        final List<justAddedMessages> list = new ArrayList<>();
        boolean flag = false;
        String webSeriesPath = "false";
        try{
            SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            webSeriesPath = sharedPreferences.getString("webSeriesPath","false");
            if(webSeriesPath.equalsIgnoreCase("false")){
                flag = true;
            }else {
                flag = false;
            }
        }catch (NullPointerException n){
            n.printStackTrace();
        }catch (IllegalArgumentException i){
            i.printStackTrace();
        }
        if(flag == false && !webSeriesPath.equalsIgnoreCase("false")) {

            Firebase ref = new Firebase(webSeriesPath + "topPoster");
            ref.keepSynced(true);
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                        try {
                            String catergory = dataSnapshot1.child("catergory").getValue().toString();
                            String activity = dataSnapshot1.child("activity").getValue().toString();
                            String ImageUrlHorizontal = dataSnapshot1.child("ImageUrlHorizontal").getValue().toString();
                            String ImageUrlVertical = dataSnapshot1.child("ImageUrlVertical").getValue().toString();
                            String movieName = dataSnapshot1.child("movieName").getValue().toString();
                            String rating = dataSnapshot1.child("rating").getValue().toString();
                            String videoUrl = dataSnapshot1.child("videoUrl").getValue().toString();
                            String htmlFile = dataSnapshot1.child("htmlFile").getValue().toString();
                            String Industry = dataSnapshot1.child("Industry").getValue().toString();
                            String latest = dataSnapshot1.child("latest").getValue().toString();
                            String latestCatergory = dataSnapshot1.child("latestCatergory").getValue().toString();
                            String key = dataSnapshot1.child("keyName").getValue().toString();
                            String path = dataSnapshot1.child("pathName").getValue().toString();
                            String driveImageUrlHorizontal = dataSnapshot1.child("driveImageUrlHorizontal").getValue().toString();
                            String driveImageUrlVertical = dataSnapshot1.child("driveImageUrlVertical").getValue().toString();
                            list.add(new justAddedMessages(catergory, activity, ImageUrlHorizontal, ImageUrlVertical,
                                    movieName, rating, videoUrl, htmlFile, Industry, latest, latestCatergory, key, path, driveImageUrlHorizontal, driveImageUrlVertical));
                        }catch (IllegalStateException i){
                            i.printStackTrace();
                        }catch (NullPointerException n){
                            n.printStackTrace();
                        }
                    }

                    try {
                        SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        Gson gson = new Gson();
                        String list1 = gson.toJson(list);
                        editor.putString("webSeriesTopPoster", list1);
                        editor.apply();
                    } catch (NullPointerException e) {
                        e.printStackTrace();

                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.cancel();
                            Toast.makeText(playerActivity.this, "Your Data Load Successfully!!!", Toast.LENGTH_LONG).show();
                        }
                    }catch (IllegalArgumentException i){
                        i.printStackTrace();
                    }catch (IllegalStateException i){
                        i.printStackTrace();
                    }
                }
                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }
    }
    /**
     * Attaches a lasting listener on this user's chat node under the "mixData" base. The stored
     * refer id is used only when it is all digits and longer than two characters; otherwise the
     * path ends in the literal "false". Example: "12345" is kept, while the fixed default id and
     * "12" both become "false".
     */
    private void getAllChatMessage(){

        SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
        String idName = sharedPreferences.getString("myRefer", "PRI98036");
        if(!idName.matches("[0-9]+") || idName.length() <=2){
            idName = "false";
        }

        String mixData = "false";
        try{
            SharedPreferences sharedPreferenceSha = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            mixData = sharedPreferenceSha.getString("mixData","false");
        }catch (NullPointerException n){
            n.printStackTrace();
        }
        if(!mixData.equalsIgnoreCase("false")) {

            String path = mixData + "kittoChatMessage/" + idName;
            try {
                ref = new Firebase(path);
            }catch (FirebaseException a){
                a.printStackTrace();
            }

            ref.keepSynced(true);
            // addValueEventListener keeps firing on every change to the node, so the stored copy
            // is rewritten each time the node changes, not just once.
            ref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    List<chatMessages> message = new ArrayList<>();
                    for(DataSnapshot dataSnapshot1:dataSnapshot.getChildren()){
                        try {
                            String message1 = dataSnapshot1.child("message").getValue().toString();
                            String time = dataSnapshot1.child("time").getValue().toString();
                            String date = dataSnapshot1.child("date").getValue().toString();
                            String whoSend = dataSnapshot1.child("whoSend").getValue().toString();
                            String seen = dataSnapshot1.child("seen").getValue().toString();
                            message.add(new chatMessages(message1, time, date, whoSend, seen));
                        }catch (NullPointerException n){
                            n.printStackTrace();
                        }
                   }
                    // An empty node only sets firstMessageSendOrNot to false and leaves any
                    // earlier "MyObject" JSON in place. A non-empty node replaces "MyObject" and
                    // sets the flag to true.
                    if(message.size() == 0){
                        try{
                            SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("firstMessageSendOrNot", false);
                            editor.apply();
                        }
                        catch (NullPointerException e) {e.printStackTrace();}
                        catch (NoSuchMethodError e) {e.printStackTrace();}
                    }else{
                   try {
                       SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                       SharedPreferences.Editor editor = sharedPreferences.edit();
                       Gson gson = new Gson();
                       String json = gson.toJson(message);
                       editor.putString("MyObject", json);
                       editor.putBoolean("firstMessageSendOrNot", true);
                       editor.apply();
                   }catch (NullPointerException e) {e.printStackTrace();}
                   catch (NoSuchMethodError e) {e.printStackTrace();}
                }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }

    }
    /**
     * Fills the banner poster in two passes. The first pass uses the "sliderNavigationList" saved
     * by an earlier run, so a poster can show at once. The second pass reads sliderPoster under
     * the "movie" base path, overwrites that cache, and rebinds the poster and its click handler.
     * Only the first entry of each list is used.
     */
    private void getNavigationSliderPosterURL(){


        List<justAddedMessages> list = new ArrayList<>();

        try {
            SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = sharedPreferences.getString("sliderNavigationList", null);
            // The TypeToken keeps the List<justAddedMessages> element type, which Java erases at
            // runtime; without it, Gson would not know to build justAddedMessages objects.
            Type type = new TypeToken<List<justAddedMessages>>() {
            }.getType();
            // A missing key returns null and leaves the list empty, so on a first run no banner
            // appears until the fresh read below arrives.
            if (json != null) {
                try {
                    list = gson.fromJson(json, type);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }catch (IllegalArgumentException i){
                    i.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (NoSuchMethodError n){
            n.printStackTrace();
        }catch (IncompatibleClassChangeError i){
            i.printStackTrace();
        }

        // fromJson can return null, for example for an empty string, so the list is replaced
        // before its size is read.
        if(list == null){
            list = new ArrayList<>();
        }

        if(list.size() > 0) {
            final justAddedMessages list1 = list.get(0);

            // The banner image comes from the drive horizontal link, with a placeholder shown
            // while loading. An empty drive link skips loading and leaves the view as it is.
            if (list1.getImageUrlHorizontal() != null && !list1.getDriveImageUrlHorizontal().equalsIgnoreCase("")) {
                try {
                    Glide.with(this).load(list1.getDriveImageUrlHorizontal())
                            .placeholder(R.drawable.banner_hoirzontal_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(poster);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }


            final String finalIndustry = list1.getIndustry();
            final String finalHorizontalImage = list1.getImageUrlHorizontal();
            final String finalDriveHorizontalImage = list1.getDriveImageUrlHorizontal();
            final String finalKey = list1.getKey();
            final String finalPath = list1.getPath();
            final String finalMovieUrl = list1.getVideoUrl();
            final String finalActivity = list1.getActivity();
            final String finalMovieName = list1.getMovieName();
            final String finalVerticalImage = list1.getImageUrlVertical();
            final String finalDriveVerticalImage = list1.getDriveImageUrlVertical();
            final String finalCatergory = list1.getCatergory();
            final String finalHtmlFile = list1.getHtmlFile();
            final String finalRating = list1.getRating();
            final String finalEpisode = list1.getLatest();

            // The click handler captures the entry's fields as finals. An entry whose industry is
            // "webSeries" (ignoring case) opens webDetailActivity with flag "0" and recentBackFlag
            // 3, then finishes this activity. Any other industry opens detailActivity and keeps
            // this activity on the back stack. A null industry makes the click do nothing.
            poster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if(finalIndustry != null){
                            if (finalIndustry.equalsIgnoreCase("webSeries")) {
                                Intent intent = new Intent(playerActivity.this, webDetailActivity.class);
                                intent.putExtra("url", finalHorizontalImage);
                                intent.putExtra("DriveUrl", finalDriveHorizontalImage);
                                intent.putExtra("key", finalKey);
                                intent.putExtra("episodeNo", finalEpisode);
                                intent.putExtra("flag", "0");
                                intent.putExtra("path", finalPath);
                                intent.putExtra("videoUrl", finalMovieUrl);
                                intent.putExtra("activity", finalActivity);
                                intent.putExtra("fullName", finalMovieName);
                                intent.putExtra("recentBackFlag", 3);
                                startActivity(intent);
                                finish();

                            } else {

                                Intent intent = new Intent(playerActivity.this, detailActivity.class);
                                intent.putExtra("url", finalMovieUrl);
                                intent.putExtra("movieName", finalMovieName);
                                intent.putExtra("imageHorizontalPoster", finalHorizontalImage);
                                intent.putExtra("imageVericalPoster", finalVerticalImage);
                                intent.putExtra("driveImageHorizontalPoster", finalDriveHorizontalImage);
                                intent.putExtra("driveImageVerticalPoster", finalDriveVerticalImage);
                                intent.putExtra("Catergory", finalCatergory);
                                intent.putExtra("activity", finalActivity);
                                intent.putExtra("shareUrl", finalHtmlFile);
                                intent.putExtra("rating", finalRating);
                                intent.putExtra("industry", finalIndustry);
                                startActivity(intent);
                            }
                        }
                    }catch (NullPointerException n){
                        n.printStackTrace();
                    }
                }
            });

        }

        String moviePath = "false";

        try{
            SharedPreferences sharedPreferenceSha = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            moviePath = sharedPreferenceSha.getString("movie","false");
        }catch (NullPointerException n){
            n.printStackTrace();
        }
        // Without a "movie" base path, only the cached pass above runs.
        if(!moviePath.equalsIgnoreCase("false")) {

            // Assigns the shared ref field; the single-value read below then refreshes both the
            // cache and the banner.
            ref = new Firebase(moviePath + "sliderPoster");
            ref.keepSynced(true);
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    List<justAddedMessages> list = new ArrayList<>();
                    for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                        try {
                            String catergory = dataSnapshot1.child("catergory").getValue().toString();
                            String activity = dataSnapshot1.child("activity").getValue().toString();
                            String ImageUrlHorizontal = dataSnapshot1.child("ImageUrlHorizontal").getValue().toString();
                            String ImageUrlVertical = dataSnapshot1.child("ImageUrlVertical").getValue().toString();
                            String movieName = dataSnapshot1.child("movieName").getValue().toString();
                            String rating = dataSnapshot1.child("rating").getValue().toString();
                            String videoUrl = dataSnapshot1.child("videoUrl").getValue().toString();
                            String htmlFile = dataSnapshot1.child("htmlFile").getValue().toString();
                            String Industry = dataSnapshot1.child("Industry").getValue().toString();
                            String key = dataSnapshot1.child("keyName").getValue().toString();
                            String path = dataSnapshot1.child("pathName").getValue().toString();
                            String latest = dataSnapshot1.child("latest").getValue().toString();
                            String latestCatergory = dataSnapshot1.child("latestCatergory").getValue().toString();
                            String driveImageUrlHorizontal = dataSnapshot1.child("driveImageUrlHorizontal").getValue().toString();
                            String driveImageUrlVertical = dataSnapshot1.child("driveImageUrlVertical").getValue().toString();
                            list.add(new justAddedMessages(catergory, activity, ImageUrlHorizontal, ImageUrlVertical,
                                    movieName, rating, videoUrl, htmlFile, Industry, latest, latestCatergory, key, path, driveImageUrlHorizontal, driveImageUrlVertical));

                        } catch (NullPointerException n) {
                            n.printStackTrace();
                        }
                    }

                    // The fresh list is cached before the poster is rebound, so the first pass on
                    // the next start shows this same entry.
                    try {
                        SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        Gson gson = new Gson();
                        String json = gson.toJson(list);
                        editor.putString("sliderNavigationList", json);
                        editor.apply();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    }

                    // nothing to show when the slider node has no usable entries
                    if (list.isEmpty()) {
                        return;
                    }

                    // Rebinding replaces the click handler set in the first pass, so taps follow
                    // the fresh entry instead of the cached one.
                    justAddedMessages list1 = list.get(0);

                    if (list1.getImageUrlHorizontal() != null && !list1.getDriveImageUrlHorizontal().equalsIgnoreCase("")) {
                        try {
                            Glide.with(playerActivity.this).load(list1.getDriveImageUrlHorizontal())
                                    .placeholder(R.drawable.banner_hoirzontal_image)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(poster);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }


                    final String finalIndustry = list1.getIndustry();
                    final String finalHorizontalImage = list1.getImageUrlHorizontal();
                    final String finalDriveHorizontalImage = list1.getDriveImageUrlHorizontal();
                    final String finalKey = list1.getKey();
                    final String finalPath = list1.getPath();
                    final String finalMovieUrl = list1.getVideoUrl();
                    final String finalActivity = list1.getActivity();
                    final String finalMovieName = list1.getMovieName();
                    final String finalVerticalImage = list1.getImageUrlVertical();
                    final String finalDriveVerticalImage = list1.getDriveImageUrlVertical();
                    final String finalCatergory = list1.getCatergory();
                    final String finalHtmlFile = list1.getHtmlFile();
                    final String finalRating = list1.getRating();
                    final String finalEpisode = list1.getLatest();

                    poster.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                if(finalIndustry != null){
                                    if (finalIndustry.equalsIgnoreCase("webSeries")) {
                                        Intent intent = new Intent(playerActivity.this, webDetailActivity.class);

                                        intent.putExtra("url", finalHorizontalImage);
                                        intent.putExtra("DriveUrl", finalDriveHorizontalImage);
                                        intent.putExtra("key", finalKey);
                                        intent.putExtra("episodeNo", finalEpisode);
                                        intent.putExtra("flag", "0");
                                        intent.putExtra("path", finalPath);
                                        intent.putExtra("videoUrl", finalMovieUrl);
                                        intent.putExtra("activity", finalActivity);
                                        intent.putExtra("fullName", finalMovieName);
                                        intent.putExtra("recentBackFlag", 3);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Intent intent = new Intent(playerActivity.this, detailActivity.class);

                                        intent.putExtra("url", finalMovieUrl);
                                        intent.putExtra("movieName", finalMovieName);
                                        intent.putExtra("imageHorizontalPoster", finalHorizontalImage);
                                        intent.putExtra("imageVericalPoster", finalVerticalImage);
                                        intent.putExtra("driveImageHorizontalPoster", finalDriveHorizontalImage);
                                        intent.putExtra("driveImageVerticalPoster", finalDriveVerticalImage);
                                        intent.putExtra("Catergory", finalCatergory);
                                        intent.putExtra("activity", finalActivity);
                                        intent.putExtra("shareUrl", finalHtmlFile);
                                        intent.putExtra("rating", finalRating);
                                        intent.putExtra("industry", finalIndustry);
                                        startActivity(intent);
                                    }
                                }
                            }catch(NullPointerException n){
                                n.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });

        }
    }
    /**
     * Reads the close-message node under the "mixData" base once. Every child whose "value" is
     * "true" opens its own dialog with that child's text and image, so two active children give
     * two stacked dialogs, and appCloseDialog keeps only the last.
     */
    private void appClose(){
        String mixData = "false";
        try{
            SharedPreferences sharedPreferenceSha = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            mixData = sharedPreferenceSha.getString("mixData","false");
        }catch (NullPointerException n){
            n.printStackTrace();
        }
        if(!mixData.equalsIgnoreCase("false")) {

            ref = new Firebase(mixData+"kittoappClose");
            ref.keepSynced(true);
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    for(DataSnapshot dataSnapshot1:dataSnapshot.getChildren()){
                        try {
                            // The comparison is exact and case-sensitive: only the text "true"
                            // turns a message on.
                            if (dataSnapshot1.child("value").getValue().toString().equals("true")) {

                                String text = dataSnapshot1.child("text").getValue().toString();
                                String imageUrl = dataSnapshot1.child("imageUrl").getValue().toString();
                                showDialogBoxAppClose(text, imageUrl);
                            }
                        } catch (NullPointerException n) {
                            n.printStackTrace();
                        }
                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }
    }
    /**
     * Builds a non-cancelable dialog sized to 80% of the screen width and 47% of its height,
     * truncated; a 1080 x 1920 screen gives 864 x 902 px. The only way out is the exit button,
     * which closes the dialog and finishes the activity. Below API 19 the size is not applied, and
     * the dialog keeps its default size.
     */
    @SuppressLint("InflateParams")
    private void showDialogBoxAppClose(String text,String imageUrl){

        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.appcloselayout,null);
        appCloseDialog = new Dialog(this,R.style.CustomAlertDialog);
        appCloseDialog.setContentView(view);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            lp.copyFrom(appCloseDialog.getWindow().getAttributes());
        }
        lp.width =(int)(getResources().getDisplayMetrics().widthPixels*0.8);
        lp.height = (int)(getResources().getDisplayMetrics().heightPixels*0.47);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            appCloseDialog.getWindow().setAttributes(lp);
        }

        appCloseDialog.setCancelable(false);
        appCloseDialog.setCanceledOnTouchOutside(false);
        try {
            // Showing can fail if the activity's window is already gone. The failure is printed,
            // and the rest of the method still binds the views.
            appCloseDialog.show();
        }catch (WindowManager.BadTokenException w){
            w.printStackTrace();
        }catch (IllegalStateException i){
            i.printStackTrace();
        }

        TextView t = view.findViewById(R.id.text);
        ImageView imageView  = view.findViewById(R.id.imageView);
        t.setText(text);
        try {
            Glide.with(this)
                    .load(imageUrl)
                    .error(R.drawable.posterround)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        // Calls show again once the image is ready; on an already showing dialog
                        // this leaves it on screen. Returning false from both callbacks lets Glide
                        // put the image, or the error drawable, into the view itself.
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            try {
                                appCloseDialog.show();
                            } catch (WindowManager.BadTokenException e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                    })
                    .into(imageView);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }catch (NullPointerException n){
            n.printStackTrace();
        }
        Button exit = view.findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appCloseDialog.cancel();
                finish();
            }
        });
    }
    /**
     * Attaches a lasting listener on the version node under the "mixData" base. For each child,
     * the integer "value" is compared with the app's versionName parsed as a double and truncated,
     * and any difference, higher or lower, opens the update dialog. Example: versionName "3.7"
     * gives 3, so a remote 3 shows nothing while a remote 4 or 2 shows the dialog. An unparseable
     * value counts as 0.
     */
    private void appUpdateCode(){

        String mixData = "false";
        try{
            SharedPreferences sharedPreferenceSha = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            mixData = sharedPreferenceSha.getString("mixData","false");
        }catch (NullPointerException n){
            n.printStackTrace();
        }
        if(!mixData.equalsIgnoreCase("false")) {

            ref = new Firebase(mixData+"kittoappVersion");
            ref.keepSynced(true);
            ref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    try {
                        // Cleared on each delivery, so later GetWebSeriesPath callbacks stop
                        // attaching more version listeners.
                        appCloseFlag = false;
                        for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                            int version = 0;
                            try {
                                version = Integer.parseInt(dataSnapshot1.child("value").getValue().toString());
                            } catch (NumberFormatException n) {
                                n.printStackTrace();
                            }
                            int currentVersion = 0;
                            try {
                                PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                String versionName = pinfo.versionName;
                                try {
                                    // Parsing goes through double and then int: "3.7" becomes 3.7
                                    // and then 3, so only the whole-number part of versionName
                                    // counts. A name with two dots, such as "1.2.3", does not
                                    // parse and counts as 0.
                                    currentVersion = (int) Double.parseDouble(versionName);
                                } catch (NumberFormatException n) {
                                    n.printStackTrace();
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            if (version != currentVersion) {
                                String text = dataSnapshot1.child("text").getValue().toString();
                                String activity = dataSnapshot1.child("flag").getValue().toString();
                                String driveUrl = dataSnapshot1.child("url").getValue().toString();
                                long size = Long.parseLong(dataSnapshot1.child("size").getValue().toString());
                                updateDialogBox(text, activity, driveUrl, size);
                            }
                        }
                    }catch (NullPointerException n){
                        n.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }
    }

    /**
     * Builds a non-cancelable update dialog covering 90% of the screen in both directions. The
     * button closes the dialog and then follows the remote "flag" child: "1" opens driveUrl
     * through goUpdateThroughPlayStore. Any other value starts the download service for driveUrl,
     * whose completion broadcast reaches onComplete and opens the installer. On API 23 and up
     * without storage permission, the tap requests the permission instead, and the download does
     * not start from that tap.
     */
    @SuppressLint("InflateParams")
    private void updateDialogBox(String text, final String activity, final String driveUrl, long size){

        LayoutInflater inflater = LayoutInflater.from(this);
         final View view = inflater.inflate(R.layout.updatelayout,null);
        updatDialog = new Dialog(this,R.style.CustomAlertDialog);
        updatDialog.setContentView(view);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            lp.copyFrom(updatDialog.getWindow().getAttributes());
        }
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels*0.9);
        lp.height = (int)(getResources().getDisplayMetrics().heightPixels*0.9);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            updatDialog.getWindow().setAttributes(lp);
        }

        updatDialog.setCancelable(false);
        updatDialog.setCanceledOnTouchOutside(false);
        try {
            updatDialog.show();
        }catch (WindowManager.BadTokenException w){
            w.printStackTrace();
        }catch (IllegalStateException i){
            i.printStackTrace();
        }

        TextView t = view.findViewById(R.id.text);
        t.setText(text);
        Button update = view.findViewById(R.id.update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatDialog.cancel();
                // activity holds the remote "flag" child as text; only "1", ignoring case, takes
                // the link branch.
                if(activity != null){
                    if(activity.equalsIgnoreCase("1")){
                        goUpdateThroughPlayStore(driveUrl);
                    }else{
                      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

                          if(checkPermission()){
                              Toast.makeText(playerActivity.this,"Downloading start",Toast.LENGTH_LONG).show();
                              startService(DownloadSongService.getDownloadService(playerActivity.this, driveUrl, "DownloadManager" + "/"));

                          }else {
                              requestPermission();
                          }
                      }else {
                          Toast.makeText(playerActivity.this,"Downloading start",Toast.LENGTH_LONG).show();
                          startService(DownloadSongService.getDownloadService(playerActivity.this, driveUrl, "DownloadManager" + "/"));
                      }
                    }
                }
            }
        });
    }
    /**
     * Opens the given link with any app that handles ACTION_VIEW for it; if there is no such app,
     * the exception is printed and nothing opens. Clearing appCloseFlag stops GetWebSeriesPath
     * from attaching further version listeners.
     */
    private void goUpdateThroughPlayStore(String driveUrl){
        appCloseFlag = false;
        try{
            Uri uri = Uri.parse(driveUrl);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);

        }catch (ActivityNotFoundException e){
            e.printStackTrace();
        } }

    /**
     * Progress dialog owned by the download task below: onPreExecute creates it and onPostExecute
     * dismisses it.
     */
    ProgressDialog mProgressDialog;
    /**
     * Streams url to a fixed APK path under the sdcard Download folder on a worker thread, showing
     * a 0 to 100 progress dialog that can also cancel the download. fileLength is the expected
     * size used for the percentage, and update is the button shown again after a cancel.
     */
    private void DownloadTask(long fileLength, Button update,String url) {

       class  DownloadingTask extends AsyncTask<String, Integer, String> {

            private long lengthOfFile = 0;
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            Button updateButton;
            public  DownloadingTask(long length,Button btn){
                updateButton = btn;
                lengthOfFile = length;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                mProgressDialog = new ProgressDialog(playerActivity.this);
                mProgressDialog.setMessage("Downloading...");
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setMax(100);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(true);

                // cancel task on cancel
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancels only a task that is still running. cancel(true) also interrupts
                        // the worker, and the read loop checks isCancelled after each chunk it
                        // reads.
                        if  (DownloadingTask.this !=null && DownloadingTask.this.getStatus() == AsyncTask.Status.RUNNING){
                            DownloadingTask.this.cancel(true);
                            updateButton.setVisibility(View.VISIBLE);
                        }
                    }});
                mProgressDialog.show();
            }



            @Override

            protected String doInBackground(String... param) {

                try {
                    URL url = new URL(param[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();

                    // expect HTTP 200 OK, so we don't mistakenly save error report
                    // instead of the file
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return "Server returned HTTP " + connection.getResponseCode()

                                + " " + connection.getResponseMessage();
                    }

                    // download the file
                    try {
                        input = connection.getInputStream();
                        // Writes to a fixed path and overwrites any earlier file of that name. The
                        // completion receiver and openDownloadedFolder both install from a file of
                        // that name under external storage.
                        output = new FileOutputStream("/sdcard/Download/Kitto.apk");



                        // Copies in 4096-byte chunks. total is a long, so total * 100 does not
                        // overflow for large files. Example: 1,048,576 bytes read out of 4,194,304
                        // publishes 25.
                        byte data[] = new byte[4096];
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            // allow canceling with back button
                            if (isCancelled()) {
                                return null; }

                            total += count;
                            // publishing the progress....

                            if (lengthOfFile > 0) // only if total length is known

                                publishProgress((int) (total * 100 / lengthOfFile));

                            output.write(data, 0, count);

                        }

                    } catch (Exception e) {
                        // Any failure while copying returns its text, which onPostExecute treats
                        // as an error; the finally block still closes both streams and the
                        // connection.
                        return e.toString();
                    }
                    finally {
                        try {
                            if (output != null)
                                output.close();
                            if (input != null)
                                input.close(); }  catch (IOException ignored) {

                        }
                        if (connection != null)
                            connection.disconnect();

                    }
                }catch (IOException e){
                    e.printStackTrace();
                }catch (NullPointerException n){
                    n.printStackTrace();
                }
                // Null means success, or a failure caught outside the copy; onPostExecute shows
                // the error toast only for non-null results.
                return null;
            }



            @Override

            protected void onProgressUpdate(Integer... progress) {

                super.onProgressUpdate(progress);

                // if we get here, length is known, now set indeterminate to false

                mProgressDialog.setIndeterminate(false);

                mProgressDialog.setMax(100);

                // Progress is published only when the length is known, so the bar moves in
                // whole-percent steps.
                mProgressDialog.setProgress(progress[0]);

            }



            @Override

            protected void onPostExecute(String result) {

                // The dialog is dismissed before the result check, so it closes on success and
                // failure alike. A cancelled task goes to onCancelled rather than here.
                mProgressDialog.dismiss();

                if  (result !=null) {

                    Toast.makeText(playerActivity.this," Connecting Error \n Please Try Again",Toast.LENGTH_LONG).show();

                }

            } }



        new DownloadingTask(fileLength, update).execute(url);



    }


    /**
     * True only for MEDIA_MOUNTED, so storage that is mounted read-only or absent counts as no
     * card.
     */
    final boolean isSDCardPresent() {

        return Environment.getExternalStorageState().equals(

                Environment.MEDIA_MOUNTED);

    }

    /**
     * Despite its name, opens the package installer for the fixed APK name under the Download
     * folder of external storage. It first checks that storage is mounted and that the folder
     * exists; each failed check shows a toast instead.
     */
    final void openDownloadedFolder() {

        if (isSDCardPresent()) {

            File downloadFolder = new File(Environment.getExternalStorageDirectory() + "/Download");

            if(!downloadFolder.exists()) {

                Toast.makeText(this,"Right now there is no directory. Please download some file first.",Toast.LENGTH_SHORT).show();

            } else {

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }



                String downloadPath = Environment.getExternalStorageDirectory().getPath() + "/Download/";

                Intent installIntent = new Intent(Intent.ACTION_VIEW);

                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                installIntent.setDataAndType(Uri.fromFile(new File(downloadPath + "Kitto.apk")), "application/vnd.android.package-archive");

                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(installIntent);
            }

        } else

            Toast.makeText(this,"Oops!! There is no SD Card.",Toast.LENGTH_SHORT).show();

    }

    /**
     * Reports whether WRITE_EXTERNAL_STORAGE is currently granted. Below API 23 this is settled at
     * install time.
     */
    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;

        } else {

            return false;

        }

    }


    /**
     * If the user has refused before, shouldShowRequestPermissionRationale is true, and only a
     * toast points to app settings, with no system dialog. Otherwise the system dialog is shown
     * with PERMISSION_REQUEST_CODE. After a refusal with "don't ask again", the rationale check is
     * false and the request is denied without any dialog.
     */
    private void requestPermission() {


        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {

            Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();

        } else {

            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);

        }

    }


    /**
     * Keeps only ASCII letters, digits, spaces and parentheses, dropping every other character.
     * Example: "Tom & Jerry (Part 2)!" becomes "Tom  Jerry (Part 2)", with two spaces where the
     * ampersand was. An empty name gives an empty string, and a null name throws
     * NullPointerException.
     */
    public static String validMovieName(String moviename) {
        String r ="";
        for(int i=0; i<moviename.length(); i++)
        {
            char c = moviename.charAt(i);
            if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ' || c == '(' || c == ')')
            {
                r += c ;
            }
        }
        return r;
    }

    /**
     * Attaches a lasting listener on the ad node under the "mixData" base. Each delivery stores
     * the two ad unit ids, clears adFlag and builds a new interstitial with the stored id, then
     * leaves display to adlister.
     */
    private void getAdmobId(){
        try{
            Firebase.setAndroidContext(this);
        }catch (NullPointerException n){
            n.printStackTrace();
        }

        String mixData = "false";
        try{
            SharedPreferences sharedPreferenceSha = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            mixData = sharedPreferenceSha.getString("mixData","false");
        }catch (NullPointerException n){
            n.printStackTrace();
        }

        if(!mixData.equalsIgnoreCase("false")){
            Firebase ref1 = new Firebase(mixData+"kittoadmob");
            ref1.keepSynced(true);
            ref1.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    try {
                        // The child names are read exactly as spelled here, so the remote node
                        // must use these same keys.
                        String interstitialId = dataSnapshot.child("interstitialld").getValue().toString();
                        String videoId = dataSnapshot.child("videold").getValue().toString();
                        SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("admobinterstitialId", interstitialId);
                        editor.putString("admobvideoId", videoId);
                        editor.apply();

                        // Cleared as soon as both ids are stored, so later starts do not request
                        // the ad node again even if building the ad then fails.
                        adFlag = false;

                        FirstInterstitialAd = new InterstitialAd(playerActivity.this);
                        FirstInterstitialAd.setAdUnitId(interstitialId);
                        FirstInterstitialAd.loadAd(new AdRequest.Builder().build());
                        if (FirstInterstitialAd.isLoaded()) {
                            FirstInterstitialAd.show();
                        }
                        adlister();

                    }catch(NullPointerException n){
                        n.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
            });
        }
    }
    /**
     * Shows the first interstitial that finishes loading in this activity. Later loads stay cached
     * without showing until something calls show. When a load fails, it shows the interstitial
     * only if an earlier load is still ready.
     */
    private void adlister(){
        FirstInterstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {
                // the ad loads after loadAd returns: show the first one that arrives
                if (!adShown) {
                    adShown = true;
                    FirstInterstitialAd.show();
                }
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if(FirstInterstitialAd != null){
                    if(FirstInterstitialAd.isLoaded()){
                        FirstInterstitialAd.show();
                    }
                }
            }
            @Override
            public void onAdOpened() {

            }
            @Override
            public void onAdLeftApplication() {

            }
            @Override
            public void onAdClosed() {
                // Reloads after each close so an ad is ready for the next show call; adShown keeps
                // this reload from showing itself.
                FirstInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }


    /**
     * When this app may write system settings, turns off the device's auto-rotate setting and
     * clears any fixed orientation request for this activity. Otherwise, on API 23 and up
     * checkSystemWritePermission has already raised the explanation dialog, and a toast tells the
     * user to switch the setting on.
     */
    private void appPermissionDialogBox(){
        try {
            if(checkSystemWritePermission()){
                setAutoOrientationEnabled(this,false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }else {
                Toast.makeText(this, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            Toast.makeText(this, "Permission NOT Granted", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Below API 23 the check never runs and false is returned. From API 23 canWrite decides, and a
     * false result also opens the explanation dialog before returning.
     */
    private boolean checkSystemWritePermission() {
        boolean retVal = false;

        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                retVal = Settings.System.canWrite(this);
                if(!retVal){
                    CallDailogBoxWhenPermissionNotGranted();
                }
            }
        }catch (ActivityNotFoundException a){
            a.printStackTrace();
        }
        return  retVal;
    }

    /**
     * Writes the accelerometer rotation setting as 1 or 0. The write needs the write-settings
     * permission checked above.
     */
    private static void setAutoOrientationEnabled(Context context, boolean enabled) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }
    /**
     * Opens the system screen where the user can allow this package to modify system settings;
     * that screen only exists from API 23.
     */
    private void openAndroidPermissionsMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }catch (ActivityNotFoundException e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Allow closes the dialog and opens that settings screen; Deny only closes it, leaving
     * rotation under manual control.
     */
    private void CallDailogBoxWhenPermissionNotGranted(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
        alert.setTitle("Allow Permission");
        alert.setMessage("Press Allow Button to Granted Screen Rotation Sensor Permission Which Help us to Rotation Screen Automatically when you see the Movie, If You Press Cancel So do Manually.");
        alert.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAndroidPermissionsMenu();
            }
        });
        alert.setNegativeButton("Deny", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.show();
    }

  /**
   * Configuration read made on each start: stores the base paths from the same fixed node
   * allDataPath reads, plus the share link, then starts the follow-up lookups. The follow-ups run
   * even when the try failed, so they use whatever paths an earlier run stored, or "false" on a
   * fresh install. The ad lookup runs once per process, chat and token until a token upload ends,
   * and the version check until data arrives; slider, close messages, share link, share box and
   * rating run on every call.
   */
  private void GetWebSeriesPath(){

      try{
          Firebase.setAndroidContext(this);
      }catch (NullPointerException n){
          n.printStackTrace();
      }
       Firebase ref1 = new Firebase("https://your-project-id.firebaseio.com/path");
       ref1.keepSynced(true);
       ref1.addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot dataSnapshot) {

              try {
                  SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                  SharedPreferences.Editor editor = sharedPreferences.edit();
                  String webSeries = dataSnapshot.child("webSeries").getValue().toString();
                  String movie = dataSnapshot.child("movie").getValue().toString();
                  String all = dataSnapshot.child("all").getValue().toString();
                  String recent = dataSnapshot.child("recent").getValue().toString();
                  String mixData = dataSnapshot.child("mixData").getValue().toString();
                  String shareLink = dataSnapshot.child("shareLink").getValue().toString();
                  String driveImageShowOrNot = dataSnapshot.child("driveImageShowOrNot").getValue().toString();
                  // databaseOrNot is read but not stored. It still acts as a required child: a
                  // configuration node without it throws before apply, and none of these keys are
                  // written.
                  dataSnapshot.child("databaseOrNot").getValue().toString();

                  editor.putString("driveImageShowOrNot",driveImageShowOrNot);
                  editor.putString("webSeriesPath", webSeries);
                  editor.putString("all", all);
                  editor.putString("recent", recent);
                  editor.putString("movie", movie);
                  editor.putString("mixData", mixData);
                  editor.putString("shareLink", shareLink);
                  editor.apply();
              }catch (NullPointerException n){
                  n.printStackTrace();
              }
              if (adFlag) {
                  getAdmobId();
              }
              if (startFlag) {
                  getAllChatMessage();
                  updateToken();
              }

               if (appCloseFlag) {
                   appUpdateCode();
              }
              getNavigationSliderPosterURL();
              appClose();
              downloadFromOtherWebSite();
              getShareApplication();
              showRatingBox();
          }
          @Override
          public void onCancelled(FirebaseError firebaseError) {
          }
      });
  }


    /**
     * First-run registration. Sends the date, push token, app version and Android id to the
     * backend; a reply that is neither null nor "false" is stored as "myRefer" and clears
     * activityFetchData, so later starts skip this step. GetWebSeriesPath starts right away
     * without waiting for the reply, so the lookups of this first start still see the default
     * refer id.
     */
    private void getReferNumber() {
        // getToken returns null when no token has been issued yet. URLEncoder then throws
        // NullPointerException, the task returns null, nothing is stored, and the next start tries
        // again.
        final String token = FirebaseInstanceId.getInstance().getToken();
        final String deviceid = getAndroidId();
        final String date = currentDate();
        String versionName = "0";
        try {
            versionName = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        final String version = versionName;
        class StartInformationTask extends AsyncTask<String,Void,String> {

            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            protected String doInBackground(String... params) {

                String reg_url ;
                InputStream inputStream;
                BufferedReader bufferedReader;
                BufferedWriter bufferedWriter;
                URL url;
                HttpURLConnection httpURLConnection = null;
                OutputStream outputStream;
                String result= "";
                try {
                    // Parameters are positional: action, date, token, version and device id,
                    // matching the execute call at the end of getReferNumber.
                    if (params[0].equals("setStartInformation")) {

                        String date = params[1];
                        String token =params[2];
                        String version =params[3];
                        String deviceId =params[4];
                        reg_url = "https://api.example/MovieFire/shareFiles/startInfomation.php";
                        url = new URL(reg_url);
                        httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.setRequestMethod("POST");
                        httpURLConnection.setDoOutput(true);
                        httpURLConnection.setDoInput(true);
                        outputStream = httpURLConnection.getOutputStream();
                        bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));

                        // The Android id is sent in a field named macAddress. Each name and value
                        // is URL-encoded, and the pairs are joined with &.
                        String postData = URLEncoder.encode("Date", "UTF-8") + "=" + URLEncoder.encode(date, "UTF-8") + "&"
                                + URLEncoder.encode("token", "UTF-8") + "=" + URLEncoder.encode(token, "UTF-8") + "&"
                                + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode(version, "UTF-8")+ "&"
                                + URLEncoder.encode("macAddress", "UTF-8") + "=" + URLEncoder.encode(deviceId, "UTF-8");

                        bufferedWriter.write(postData);
                        bufferedWriter.flush();
                        bufferedWriter.close();
                        outputStream.close();
                        inputStream = httpURLConnection.getInputStream();
                        bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                        String line = "";
                        while ((line = bufferedReader.readLine()) != null) {
                                result += line;
                        }
                        bufferedReader.close();
                        inputStream.close();
                        httpURLConnection.disconnect();
                        return result;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (NullPointerException n){
                    n.printStackTrace();
                }catch (IllegalArgumentException i){
                    i.printStackTrace();
                }finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                return null;
            }

            @Override
            protected void onPreExecute() {

            }


            @Override
            protected void onPostExecute(String result) {

                try {

                    // The reply body itself becomes the refer id. A reply of "false", in any case,
                    // is treated as no id and not stored.
                    if(result != null && !result.equalsIgnoreCase("false")) {

                        try {
                            SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("activityFetchData", false);
                            editor.putString("myRefer", result);
                            editor.apply();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodError e) {
                            e.printStackTrace();
                        }catch (IllegalArgumentException a){
                            a.printStackTrace();
                        }
                    }
                }catch (NullPointerException n){
                    n.printStackTrace();
                }
            }


        }
        // Registration and the configuration read start together, and their answers may arrive in
        // either order.
        new StartInformationTask().execute("setStartInformation", date, token, version, deviceid);
        GetWebSeriesPath();

    }
    /**
     * Formats the current time as two-digit day and month, four-digit year, then 24-hour HH:mm:ss,
     * using the device's default time zone and locale.
     */
    private String currentDate(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        return df.format(c.getTime());
    }
    /**
     * Returns the per-device Android id from secure settings; registration sends it to the
     * backend.
     */
    @SuppressLint("HardwareIds")
    private String getAndroidId(){
        return Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Uploads the current push token together with the stored refer id (empty when none is stored)
     * and the app version. The reply is ignored: onPostExecute clears startFlag whatever the
     * outcome, so chat and token are not started again in this process.
     */
    private void updateToken() {

        final String token = FirebaseInstanceId.getInstance().getToken();

        String versionName = "0";
        try {
            versionName = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
        final String id = sharedPreferences.getString("myRefer", "");
        final String version = versionName;

        class UpdateTokenTask extends AsyncTask<String,Void,String> {

            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            protected String doInBackground(String... params) {

                String reg_url;
                InputStream inputStream;
                BufferedReader bufferedReader;
                BufferedWriter bufferedWriter;
                URL url;
                HttpURLConnection httpURLConnection = null;
                OutputStream outputStream;

                try {
                    if (params[0].equals("updateToken")) {

                        String id = params[1] ;
                        String token = params[2];
                        String version = params[3];

                        reg_url = "https://api.example/MovieFire/updateToken.php";
                        url = new URL(reg_url);
                        httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.setRequestMethod("POST");
                        httpURLConnection.setDoOutput(true);
                        // Connect timeout of 1000 * 120 ms, or two minutes; no read timeout is
                        // set.
                        httpURLConnection.setConnectTimeout(1000*120);
                        outputStream = httpURLConnection.getOutputStream();
                        bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));

                        String postData = URLEncoder.encode("referNo", "UTF-8") + "=" +  URLEncoder.encode(id, "UTF-8") + "&"
                                + URLEncoder.encode("token", "UTF-8") + "=" + URLEncoder.encode(token, "UTF-8") + "&"
                                + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode(version, "UTF-8");

                        bufferedWriter.write(postData);
                        bufferedWriter.flush();
                        bufferedWriter.close();
                        outputStream.close();
                        inputStream = httpURLConnection.getInputStream();
                        bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                        String line = "";
                        String result = "";
                        while ((line = bufferedReader.readLine()) != null) {
                            result += line;
                        }
                        bufferedReader.close();
                        inputStream.close();
                        httpURLConnection.disconnect();
                        return result;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (NullPointerException n){
                    n.printStackTrace();
                }catch (IllegalArgumentException i){
                    i.printStackTrace();
                }finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(String result) {

                startFlag = false;

            }
        }
        new UpdateTokenTask().execute("updateToken", id, token, version);
    }
    /**
     * Decides whether to show the share box. The remote "value" must be "true", the local
     * "shareApkBox" flag (default false) must still be false, and "playVideoFirstTime" must be
     * true. Any other remote value resets shareApkBox to false, so turning the remote switch on
     * again offers the box once more.
     */
    private void getShareApplication(){

        String mixData = "false";
        try{
            SharedPreferences sharedPreferenceSha = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            mixData = sharedPreferenceSha.getString("mixData","false");
        }catch (NullPointerException n){
            n.printStackTrace();
        }
        if (!mixData.equalsIgnoreCase("false")) {

            Firebase ref2 = new Firebase(mixData+"kittoShareBox");
            ref2.keepSynced(true);
            ref2.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    try {
                        SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        boolean showBoxOnceTime = sharedPreferences.getBoolean("shareApkBox", false);
                        boolean playVideoFirstTime = sharedPreferences.getBoolean("playVideoFirstTime", false);
                        String text = dataSnapshot.child("value").getValue().toString();
                        String fileToBeUpdate = dataSnapshot.child("apkFileName").getValue().toString();

                        if (text.equalsIgnoreCase("true")) {
                            if (!showBoxOnceTime) {
                                if (playVideoFirstTime) {
                                    showShareDailogBox(fileToBeUpdate);
                                }
                            }
                        } else {
                            editor.putBoolean("shareApkBox", false);
                            editor.apply();
                        }
                    } catch (NullPointerException n) {
                        n.printStackTrace();
                    }
                }
                @Override
                public void onCancelled(FirebaseError firebaseError) {
                }
            });
        }
    }
    /**
     * Current share mode of the dialog: false sends the app's APK file, true sends a text
     * invitation. The radio buttons set it and the grid click reads it.
     */
    private boolean whichFileShare = false;
    /**
     * Builds the share dialog at 90% of the screen width and 78% of its height, starting in APK
     * mode with the apps that accept an APK. Every way it closes (back, the cross, or picking an
     * app) runs the cancel listener and sets shareApkBox, so the box is not offered again until
     * the remote switch resets it.
     */
    @SuppressLint("InflateParams")
    private void showShareDailogBox(final String fileToBeUpdate){

        list = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.sharelayout,null);

        // Clears the window's default background so only the inflated layout is drawn.
        dialog = new Dialog(this,R.style.CustomAlertDialog);
        try {
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }catch (NullPointerException n)     {
            n.printStackTrace();
        }
        dialog.setContentView(view);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            lp.copyFrom(dialog.getWindow().getAttributes());
        }
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels*0.9);
        lp.height = (int)(getResources().getDisplayMetrics().heightPixels*0.78);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().setAttributes(lp);
        }

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

       // Runs on every cancel. The back key, the cross button, the item click and onPause all call
       // cancel, so each of these paths records the box as shown.
       dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
           @Override
           public void onCancel(DialogInterface dialog) {

               SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
               SharedPreferences.Editor editor = sharedPreferences.edit();
               editor.putBoolean("shareApkBox", true);
               editor.apply();
           }
       });

        final RecyclerView recyclerView = dialog.findViewById(R.id.shareIconList);
        RadioButton appFileButton = dialog.findViewById(R.id.button_2);
        RadioButton textButton = dialog.findViewById(R.id.button_1);
        ImageView image = dialog.findViewById(R.id.crossButton);
        String type = "application/vnd.android.package-archive";
        list = getShareTargetList(new ArrayList<justAddedMessages>(), type);

        // Three share targets per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new shareAdapter(this, list);
        recyclerView.setAdapter(adapter);
        appFileButton.setChecked(true);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.cancel();
                }catch (WindowManager.BadTokenException w){
                    w.printStackTrace();
                }catch (IllegalStateException i){
                    i.printStackTrace();
                }
            }
        });

        // Switching mode rebuilds the target list for the new MIME type and swaps in a fresh
        // adapter, keeping list and adapter in step for the click handler.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                whichFileShare = true;
                String type = "text/plain";
                list = getShareTargetList(new ArrayList<justAddedMessages>(), type);
                adapter = new shareAdapter(playerActivity.this, list);
                recyclerView.setAdapter(adapter);
            }
        });
        appFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                whichFileShare = false;
                String type = "application/vnd.android.package-archive";
                list = getShareTargetList(new ArrayList<justAddedMessages>(), type);
                adapter = new shareAdapter(playerActivity.this, list);
                recyclerView.setAdapter(adapter);
            }
        });



        // A tap closes the dialog first, then looks up the tapped entry. A position past the end
        // of the list prints the error and leaves packageName null, which shows the retry toast
        // instead of sharing.
        recyclerView.addOnItemTouchListener(new MyTouchListener(this, recyclerView, new MyTouchListener.OnTouchActionListener() {

            public void onClick(View view, int position) {
                if (position >= 0) {
                    try {
                        try {
                            dialog.cancel();
                            SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("shareApkBox", true);
                            editor.apply();
                        } catch (WindowManager.BadTokenException w) {
                            w.printStackTrace();
                        } catch (IllegalStateException i) {
                            i.printStackTrace();
                        }
                        justAddedMessages list1 = null;
                        try {
                            list1 = list.get(position);
                        }catch (IndexOutOfBoundsException i){
                            i.printStackTrace();
                        }
                        String packageName = null;

                        try {

                            if(list1!= null)
                            packageName = list1.getPackageName();
                            try {
                                if (packageName != null) {
                                    if(!whichFileShare){
                                    shareApkFile(packageName, fileToBeUpdate);
                                    }else{
                                        sendInvitation(packageName);
                                    }
                                } else {
                                    Toast.makeText(playerActivity.this, "Something is Wrong please try again", Toast.LENGTH_LONG).show();
                                }
                            } catch (NullPointerException n) {
                                n.printStackTrace();
                            }
                        } catch (NullPointerException n) {
                            n.printStackTrace();
                        } catch (ArrayIndexOutOfBoundsException ar) {
                            ar.printStackTrace();
                        }
                    }catch (NullPointerException n){
                        n.printStackTrace();
                    }catch (ArrayIndexOutOfBoundsException a){
                        a.printStackTrace();
                    }
                }
            }
            public void onLeftSwipe(View view, int position) {}
            public void onRightSwipe(View view, int position) {}
        }));
        try {
        dialog.show();
        }catch (WindowManager.BadTokenException w){
            w.printStackTrace();
        }catch (IllegalStateException i){
            i.printStackTrace();
        }
    }

    /**
     * Asks the package manager for every activity that accepts ACTION_SEND with the given MIME
     * type and appends one entry per activity, carrying its application's icon, label and package
     * name. An app with two such activities therefore appears twice with the same label. The
     * passed list is filled and returned, so callers pass in a new empty one.
     */
    private List<justAddedMessages> getShareTargetList(List<justAddedMessages> list,String type) {

        PackageManager packageManager = getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND, null);
        sendIntent.setType(type);

        @SuppressLint("QueryPermissionsNeeded") List<ResolveInfo> resInfo = packageManager.queryIntentActivities(sendIntent, 0);
        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo info = resInfo.get(i);
            ApplicationInfo appInfo = info.activityInfo.applicationInfo;
            Drawable img = appInfo.loadIcon(packageManager);
            String label = appInfo.loadLabel(packageManager).toString();
            String packageName = appInfo.packageName;

            list.add(new justAddedMessages(img, label, packageName));
        }
        return list;
    }
    /**
     * Copies this app's installed APK from sourceDir into ExtractedApk under the external cache
     * folder, named after fileToBeUpdate, in 1024-byte chunks, overwriting any earlier copy. It
     * then sends the copy with ACTION_SEND to the chosen package only. The copy runs on the
     * calling thread, which is the main thread when called from the grid click.
     */
    private void shareApkFile(String packageName,String fileToBeUpdate) {

        final String sourceDir = getApplicationContext().getApplicationInfo().sourceDir;

        File inFile = new File(sourceDir);
        try {
            File file = new File(getExternalCacheDir() + "/ExtractedApk");
            if (file.isDirectory() || file.mkdirs()) {
                // The copy keeps the .apk extension, so the receiving app sees an APK file name.
                File file1 = new File(file.getPath() + "/" + fileToBeUpdate + ".apk");
                if (file1.exists() || file1.createNewFile()) {
                    InputStream input = new FileInputStream(inFile);
                    OutputStream output = new FileOutputStream(file1);

                    byte buf[] = new byte[1024];
                    int len;
                    while ((len = input.read(buf)) > 0) {
                        output.write(buf, 0, len);
                    }
                    input.close();
                    output.close();
                    try {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        // setPackage sends the share straight to the chosen app, without a
                        // chooser.
                        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.setPackage(packageName);
                        share.setType("application/vnd.android.package-archive");
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file1));
                        startActivity(share);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }catch (IOException a){
            a.printStackTrace();
        }
    }
    /**
     * Sends the invitation text followed by shareUrlLink, as both plain and HTML text, to the
     * chosen package only.
     */
    private void sendInvitation(String packageName){

        String body = "Install this Amazing App to Watch Movies & WebSeries and Much More \n"+shareUrlLink ;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");      // Set intent to Plain text
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Install Amazing Kitto App");         // Set subject
        sharingIntent.putExtra(Intent.EXTRA_TEXT, body);    // Set body text
        sharingIntent.putExtra(Intent.EXTRA_HTML_TEXT, body);
        sharingIntent.setPackage(packageName);
        startActivity(sharingIntent);
    }
    /**
     * Sets the invitation link. When the remote "showOrNot" is "false", a long dynamic link
     * pointing at this user's share page is built from the stored refer id and shortened in
     * ShortLink; otherwise the remote "link" is used as it is. If mixData is not configured yet,
     * the configuration node is read again, once per instance.
     */
    private void downloadFromOtherWebSite(){
        try{
            Firebase.setAndroidContext(this);
        }catch (NullPointerException n){
            n.printStackTrace();
        }
        String mixData = "false";
        try{
            SharedPreferences sharedPreferenceSha = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
            mixData = sharedPreferenceSha.getString("mixData","false");
        }catch (NullPointerException n){
            n.printStackTrace();
        }
        if(!mixData.equalsIgnoreCase("false")) {

            Firebase ref2 = new Firebase(mixData + "kittoappDownloadLink");
            ref2.keepSynced(true);
            ref2.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    String showOrNot = dataSnapshot.child("showOrNot").getValue().toString();
                    String link = dataSnapshot.child("link").getValue().toString();
                    if (showOrNot.equalsIgnoreCase("false")) {
                        SharedPreferences sharedPreferences = getSharedPreferences("AllValues", Context.MODE_PRIVATE);
                        String id = sharedPreferences.getString("myRefer", "PRI98036");
                        String path = "api.example/MovieFire/shareFiles/" + id + ".html";
                        // The long link carries the share page as its target, the app's package as
                        // the one to open, and a minimum app version of 1.
                        String dynamicLink = "https://your-app.page.link/?link=http://" + path + "&apn=ralvivo.winktech.kitto&amv=1";
                        ShortLink(dynamicLink);
                    } else {
                        shareUrlLink = link;
                    }
                }
                @Override
                public void onCancelled(FirebaseError firebaseError) {
                }

            });

        }else if (!webSeriesPathRetried){
            // read the path node once more: one that never holds mixData would be read forever
            webSeriesPathRetried = true;
            // The retried read runs every follow-up lookup again, including this method, which
            // will not retry a second time.
            GetWebSeriesPath();
        }
    }

    /**
     * Asks Firebase Dynamic Links to shorten the long link. On success, the short link replaces
     * shareUrlLink; on failure, a toast asks the user to try again and the previous link stays.
     * The listener is registered against this activity, so it is dropped if the activity stops
     * before the answer arrives.
     */
    private void ShortLink(String dynamicLink){
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse(dynamicLink))
                .setDomainUriPrefix("your-app.page.link")
                .buildShortDynamicLink()
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {

                        if (task.isSuccessful()) {
                            Uri shortLink = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                shortLink = task.getResult().getShortLink();
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                task.getResult().getPreviewLink();
                            }

                            if (shortLink != null) {
                                shareUrlLink = shortLink.toString();
                            }
                        } else {
                            Toast.makeText(playerActivity.this, "Something Wrong Please try Again", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
