package ralvivo.winktech.kitto.movies;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("StaticFieldLeak")
class DownloadingTask extends AsyncTask<String, Integer, Void> {

    private File apkStorage = null;
    private File outputFile = null;
    final long fileLength;
    final playerActivity activity;
    final Button button;

    DownloadingTask(playerActivity activity, long fileLength, Button button) {
        this.activity = activity;
        this.fileLength = fileLength;
        this.button = button;
    }

    @SuppressLint("WakelockTimeout")
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        PowerManager.WakeLock mWakeLock = null;
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        }
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }

        activity.mProgressDialog = new ProgressDialog(activity);
        activity.mProgressDialog.setMessage("\nDo not cancel the Dialog Box until the Download is Completed or also not Press Home Button otherwise Download will be Cancel.\n\nApp File Location:\nInternal Storage -> Download -> Kitto.apk");
        activity.mProgressDialog.setTitle("Downloading...");
        activity.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.mProgressDialog.setCancelable(false);
        activity.mProgressDialog.setIndeterminate(true);
        activity.mProgressDialog.setCanceledOnTouchOutside(false);
        activity.mProgressDialog.show();
        activity.mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                new DownloadingTask(activity, fileLength, button).cancel(true);
            }
        });
    }

    @Override
    protected Void doInBackground(String... path) {
        InputStream inputStream;
        FileOutputStream fileOutputStream;

        try {
            URL uri = new URL(path[0]);
            HttpURLConnection urlConnection = (HttpURLConnection) uri.openConnection();
            urlConnection.connect();
            urlConnection.getResponseCode();

            if (activity.isSDCardPresent()) {
                apkStorage = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS);
            } else {
                Toast.makeText(activity, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
            }

            //Create the Downloads directory if it does not exist
            if (!apkStorage.exists()) {
                apkStorage.mkdir();
            }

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
                    publishProgress((int) (total * 100 / fileLength));
                }
                fileOutputStream.write(buffer, 0, bufferLength);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            inputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            outputFile = null;
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

        activity.mProgressDialog.setIndeterminate(false);
        activity.mProgressDialog.setMax(100);
        activity.mProgressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.mProgressDialog.dismiss();

        try {
            if (outputFile != null) {
                button.setEnabled(true);
                button.setText("Complete");    //if file is Successfully Downloaded
                activity.openDownloadedFolder();
            } else {
                button.setText("Failed");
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
}
