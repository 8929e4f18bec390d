package ralvivo.winktech.kitto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import ralvivo.winktech.kitto.movies.playerActivity;
import stubs.backend.BackendServer;

/**
 * Runs the app under Robolectric against the stand-ins: the backend stand-in is started, the
 * sample data is loaded into {@link #data} for the test to change, and {@link #startApp()} writes
 * it to a file for the Firebase stand-in and launches the launcher activity. AsyncTasks run at
 * once (their results still come through the main looper), so {@link #settle()} is deterministic.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    protected Application app;
    protected BackendServer backend;
    protected JSONObject data;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        backend = BackendServer.start();
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/sample.json")), StandardCharsets.UTF_8));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // a new process: playerActivity's static flags as at a cold start
        for (String flag : new String[]{"startFlag", "adFlag", "appCloseFlag", "refreshButtonInstructionShowFlag"}) {
            ReflectionHelpers.setStaticField(playerActivity.class, flag, true);
        }
        ReflectionHelpers.setStaticField(playerActivity.class, "shareUrlLink", null);
    }

    @After
    public void stopHost() {
        backend.stop();
    }

    /** Writes {@link #data} to a new file and points the Firebase stand-in at it. */
    protected void useData() throws IOException {
        File file = File.createTempFile("kitto", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("kitto.data", file.getPath());
    }

    /** Starts the manifest's launcher activity with the current data and lets it load. */
    protected playerActivity startApp() throws IOException {
        ActivityController<playerActivity> controller = launch();
        settle();
        return controller.get();
    }

    /** Launches the manifest's launcher activity with the current data, leaving the looper as it is. */
    protected ActivityController<playerActivity> launch() throws IOException {
        useData();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(playerActivity.class, launch).setup();
    }

    protected <T extends Activity> T start(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        settle();
        return started;
    }

    /** Runs what the main looper has, four seconds of the app's clock. */
    protected static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    protected JSONObject node(String path) throws JSONException {
        JSONObject node = data;
        for (String key : path.split("/")) {
            node = node.getJSONObject(key);
        }
        return node;
    }

    protected SharedPreferences values() {
        return app.getSharedPreferences("AllValues", Context.MODE_PRIVATE);
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The texts of the TextViews under view that are not gone, in tree order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.GONE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
