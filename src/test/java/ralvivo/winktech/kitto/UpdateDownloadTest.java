/*
 * Tests the app's update flow under Robolectric: the check-for-update row of the main list, the
 * update dialog, the storage permission request, the download service, the download-complete
 * broadcast and the installer intent. A test that needs an update first seeds the version data
 * with newVersion. Each test then starts the app with startApp and uses settle to run queued work
 * before it checks dialogs, shadows or started intents. The last test calls the list row's
 * DownloadTask directly to check the button text and the wake lock after a download.
 */
package ralvivo.winktech.kitto;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import ralvivo.winktech.kitto.movies.playerActivity;

public class UpdateDownloadTest extends AppHost {

    /**
     * newVersion writes this address into the version data, and the download request's uri must
     * match it.
     */
    private static final String APK_URL = "http://download.example/kitto-2.apk";

    @Test
    public void checkForUpdateSaysTheAppsOwnVersionIsTheLatest() throws Exception {
        playerActivity main = startApp();
        clickCheckForUpdate(main);
        // The progress dialog must be showing right after the click and gone only after settle, so
        // the check ends in queued work, not inline in the click.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        settle();

        assertFalse(progress.isShowing());
        AlertDialog latest = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You are using the latest version of Kitto.", shadowOf(latest).getMessage().toString());
    }

    @Test
    public void checkForUpdateOffersAnotherVersionAndAsksForStorage() throws Exception {
        newVersion("0");
        // Granting before startApp and denying only afterwards means the permission is missing at
        // the update click but not during startup.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        playerActivity main = startApp();
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        clickCheckForUpdate(main);
        settle();

        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("Kitto 2 is here.", ((TextView) update.findViewById(R.id.text)).getText().toString());
        // Nothing is requested until the update button is clicked. The click then asks only for
        // storage and, with storage denied, starts no service.
        assertNull(shadowOf(main).getLastRequestedPermission());
        update.findViewById(R.id.update).performClick();
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void updateButtonDownloadsKittoApkAndTheFinishedDownloadOpensTheInstaller() throws Exception {
        newVersion("0");
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // as on a phone, the public folders lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // An old Kitto.apk is created in the public Download folder so the test can see it deleted
        // before the download is queued.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/Kitto.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        startApp();

        // No check is clicked here: with newVersion's entry in place, the latest dialog right
        // after startApp must already be the update dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadSongService.class.getName(), service.getComponent().getClassName());
        // The shadow only records started services and does not run them, so the captured intent
        // is replayed into a service built with flags 0 and start id 1.
        Robolectric.buildService(DownloadSongService.class, service).create().startCommand(0, 1);

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(APK_URL, shadowOf(request).getUri().toString());
        assertEquals(apk.getPath(), shadowOf(request).getDestination().getPath());
        assertFalse("an old Kitto.apk is removed first", apk.exists());

        // The completion broadcast carries download id 0. settle then lets the receiver run before
        // the installer intent is read.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        settle();

        Intent installer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(apk.getPath(), installer.getData().getPath());
    }

    @Test
    public void drawersDownloadTaskLetsTheCpuSleepOnceTheApkIsIn() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        playerActivity main = startApp();
        // Row 6 is the row that clickCheckForUpdate taps, and its holder must be bound after
        // startApp.
        Object holder = ((RecyclerView) main.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(6);
        Button update = new Button(main);

        // DownloadTask is called by name through reflection with the long 1000, a new button and
        // the apk url.
        ReflectionHelpers.callInstanceMethod(holder, "DownloadTask", ClassParameter.from(long.class, 1000L),
                ClassParameter.from(Button.class, update), ClassParameter.from(String.class, APK_URL));
        settle();

        assertEquals("Complete", update.getText().toString());
        // getLatestWakeLock gives null when no wake lock was made, so this also requires the task
        // to have made one that is no longer held.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /**
     * Puts one kittoappVersion entry under key 0 with version value 2, the dialog text checked
     * above, the given flag, the apk url and size 1000. Every test here passes flag 0.
     */
    private void newVersion(String flag) throws Exception {
        data.put("kittoappVersion", new JSONObject().put("0", new JSONObject().put("value", "2").put("text", "Kitto 2 is here.")
                .put("flag", flag).put("url", APK_URL).put("size", "1000")));
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not bound, so this throws
     * unless row 6 is laid out.
     */
    private static void clickCheckForUpdate(playerActivity main) {
        ((RecyclerView) main.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(6).itemView.performClick();
    }
}
