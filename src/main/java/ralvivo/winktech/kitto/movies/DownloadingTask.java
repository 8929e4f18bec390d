/*
 * Downloads one URL into a fixed file in the external Downloads directory. While it runs, a
 * blocking progress dialog is shown and a partial wake lock is held. It is built from either a
 * playerActivity or a slider RecyclerViewHolder, and exactly one of activity and holder is
 * non-null; the SD-card check and the folder opening go to that one. onPreExecute takes the lock
 * and shows the dialog, and doInBackground streams the bytes and publishes percentages.
 * onPostExecute then dismisses the dialog, releases the lock and labels the button by whether
 * outputFile survived the download.
 */
package ralvivo.winktech.kitto.movies;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The task keeps a Context, a Button and a dialog in fields, which this lint check flags on
 * AsyncTask subclasses.
 */
@SuppressLint("StaticFieldLeak")
class DownloadingTask extends AsyncTask<String, Integer, Void> {

    /**
     * Only assigned when isSDCardPresent reports true; it is the Downloads directory under
     * external storage.
     */
    private File apkStorage = null;
    /**
     * Doubles as the success flag: the catch block sets it back to null and onPostExecute branches
     * on it.
     */
    private File outputFile = null;
    /**
     * Expected total size in bytes; zero or less means the size is unknown, so no progress is
     * published and the dialog stays indeterminate.
     */
    final long fileLength;
    final playerActivity activity;
    private final sliderRecylerAdapter.RecyclerViewHolder holder;
    private final Context ctx;
    final Button button;
    ProgressDialog mProgressDialog;
    /**
     * Stays null when the PowerManager service is unavailable, which is why every acquire and
     * release is null-checked.
     */
    private PowerManager.WakeLock mWakeLock = null;

    /**
     * Activity-based variant: holder stays null, so the delegating helpers take the activity
     * branch.
     */
    DownloadingTask(playerActivity activity, long fileLength, Button button) {
        this.activity = activity;
        this.holder = null;
        this.ctx = activity;
        this.fileLength = fileLength;
        this.button = button;
    }

    /**
     * Holder-based variant: the context comes from the holder and activity stays null.
     */
    DownloadingTask(sliderRecylerAdapter.RecyclerViewHolder holder,long filelength,Button button) {
        this.activity = null;
        this.holder = holder;
        this.ctx = holder.ctx;
        this.fileLength = filelength;
        this.button = button;
    }

    private boolean isSDCardPresent() {
        return activity != null ? activity.isSDCardPresent() : holder.isSDCardPresent();
    }

    private void openDownloadedFolder() {
        if (activity != null) {
            activity.openDownloadedFolder();
        } else {
            holder.openDownloadedFolder();
        }
    }

    @SuppressLint("WakelockTimeout")
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The lock is acquired without a timeout (hence the WakelockTimeout suppression) and
        // released in onPostExecute or onCancelled.
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        }
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }

        mProgressDialog = new ProgressDialog(ctx);
        mProgressDialog.setMessage("\nDo not cancel the Dialog Box until the Download is Completed or also not Press Home Button otherwise Download will be Cancel.\n\nApp File Location:\nInternal Storage -> Download -> Kitto.apk");
        mProgressDialog.setTitle("Downloading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        // Indeterminate until the first onProgressUpdate switches the bar to a 0–100 percentage.
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        // A dialog cancel calls cancel(true), which the read loop notices through isCancelled.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // cancel the task
                DownloadingTask.this.cancel(true);
            }
        });
    }

    @Override
    protected Void doInBackground(String... path) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        HttpURLConnection urlConnection = null;

        try {
            // Only the first argument is used as the download URL.
            URL url = new URL(path[0]);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            // getResponseCode blocks until the server has replied, before any local file is
            // touched.
            urlConnection.getResponseCode();

            if (isSDCardPresent()) {
                apkStorage = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS);
            } else {
                // Toast must be shown from the main thread, so it is posted to a Handler on the
                // main looper from this background thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Toast.makeText(ctx, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            //Create the Downloads directory if it does not exist
            if (!apkStorage.exists()) {
                apkStorage.mkdir();
            }

            // FileOutputStream truncates an existing file, so a previous download under this name
            // is overwritten.
            outputFile = new File(apkStorage, "Kitto.apk");      // Create Output file in Downloads Directory
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }
            fileOutputStream = new FileOutputStream(outputFile);
            inputStream = urlConnection.getInputStream();

            byte[] buffer = new byte[1024];
            long total = 0;
            int bufferLength;
            while ((bufferLength = inputStream.read(buffer)) != -1) {
                // Check if Async Task is Cancelled then Stop the below operation
                if (isCancelled()) {
                    fileOutputStream.close();
                    return null;
                }
                total += bufferLength;

                if (fileLength > 0) { // only if total length is known
                    // Percentage uses long arithmetic, e.g. 512000 of 1024000 bytes gives
                    // 512000*100/1024000 = 50.
                    publishProgress((int) (total * 100 / fileLength));
                }
                fileOutputStream.write(buffer, 0, bufferLength);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            inputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure clears outputFile so onPostExecute reports "Failed".
            outputFile = null;
        } finally {
            // Runs on every path, including exceptions and the cancel return, so streams and the
            // connection are always released.
            try {
                if (fileOutputStream != null)
                    fileOutputStream.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException ignored) {
            }
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Void result) {
        // Dismissal and release come first so they happen even if the button updates below throw.
        mProgressDialog.dismiss();
        if (mWakeLock != null) {
            mWakeLock.release();
        }

        try {
            if (outputFile != null) {
                button.setEnabled(true);
                button.setText("Complete");    //if file is Successfully Downloaded
                openDownloadedFolder();
            } else {
                button.setText("Failed");
                // onPostExecute runs on the UI thread, so this Handler posts there; after 3000 ms
                // the button is re-enabled with a retry label.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        button.setEnabled(true);
                        button.setText("Retry Again");
                    }
                }, 3000);

                Log.e("Download Task", "Download Failed");
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Exception path: same 3-second delay, but the label ends as "Download Again".
            button.setText("Failed");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    button.setEnabled(true);
                    button.setText("Download Again");
                }
            }, 3000);

            Log.e("Download Task", "Download Failed with Exception - " + e.getLocalizedMessage());
        }
    }

    @Override
    protected void onCancelled() {
        // Cancellation skips onPostExecute, so the lock taken in onPreExecute must be released
        // here.
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }
}
