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
    private final sliderRecylerAdapter.RecyclerViewHolder holder;
    private final long fileLength;
    private final Button button;
    File apkStorage = null;
    File outputFile = null;
    ProgressDialog mProgressDialog;

    DownloadingTask(sliderRecylerAdapter.RecyclerViewHolder holder,long filelength,Button button) {
        this.holder = holder;
        this.fileLength = filelength;
        this.button = button;
    }

    @SuppressLint("WakelockTimeout")
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        PowerManager pm = (PowerManager) holder.ctx.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock mWakeLock = null;
        if (pm != null) {
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
        }
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }

        mProgressDialog = new ProgressDialog(holder.ctx);
        mProgressDialog.setMessage("\nDo not cancel the Dialog Box until the Download is Completed or also not Press Home Button otherwise Download will be Cancel.\n\n" +
                "App File Location:\nInternal Storage -> Download -> Kitto.apk");
        mProgressDialog.setTitle("Downloading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        mProgressDialog.setOnCancelListener((new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // cancel the task
                new DownloadingTask(holder, fileLength, button).cancel(true);
            }
        }));

    }

    @SuppressWarnings("ManuallyClosedResource")
    @Override
    protected Void doInBackground(String... arg0) {
        try {

            URL url = new URL(arg0[0]);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.connect();

            c.getResponseCode();

            if(holder.isSDCardPresent()) {
                apkStorage = new File(Environment.getExternalStorageDirectory() + "/Download");
            }else{
                Toast.makeText(holder.ctx, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT) .show();
            }

            if (!apkStorage.exists())
                apkStorage.mkdir();

            outputFile = new File(apkStorage, "Kitto.apk");
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(outputFile);

            InputStream is = c.getInputStream();

            byte[] buffer = new byte[1024];
            long total = 0;
            int len1;
            while ((len1 = is.read(buffer)) != -1) {
                // stop writing once the task has been cancelled
                if (isCancelled()) {
                    fos.close();
                    return null;
                }
                total += len1;
                if (fileLength > 0) {
                    publishProgress((int) (total * 100 / fileLength));
                }
                fos.write(buffer, 0, len1);
            }
            fos.flush();
            fos.close();
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
            outputFile = null;
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        int mProgress = progress[0];

        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(mProgress);
    }

    @Override
    protected void onPostExecute(Void result) {
        mProgressDialog.dismiss();
        try {
            if (outputFile != null) {
                button.setEnabled(true);
                button.setText("Complete");

                holder.openDownloadedFolder();
            } else {
                button.setText("Failed");
                new Handler().postDelayed(new Runnable() {
                    @Override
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
                @Override
                public void run() {
                    button.setEnabled(true);
                    button.setText("Download Again");
                }
            }, 3000);
            Log.e("Download Task", "Download Failed with Exception - " + e.getLocalizedMessage());
        }
    }
}
