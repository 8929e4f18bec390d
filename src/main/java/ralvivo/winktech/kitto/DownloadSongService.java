package ralvivo.winktech.kitto;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;

/**
 * Hands an update url to the system DownloadManager, so that the file lands at Download/Kitto.apk;
 * ACTION_DOWNLOAD_COMPLETE then reaches playerActivity, which opens the installer.
 */
public class DownloadSongService extends Service {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_DIR = "dir";

    /** dir names the downloader the callers use ("DownloadManager/"). */
    public static Intent getDownloadService(Context context, String url, String dir) {
        return new Intent(context, DownloadSongService.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_DIR, dir);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (url != null) {
            // an old file would make the new one land beside it as Kitto-1.apk
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Kitto.apk").delete();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                    .setTitle("Kitto.apk")
                    .setMimeType("application/vnd.android.package-archive")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Kitto.apk");
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager != null) {
                manager.enqueue(request);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
