/*
 * Shows a list of menu tiles, each a caption with a drawable, and turns a tap on a tile into an
 * action chosen by its adapter position. The adapter binds captions and images by the same index,
 * and the view holder keeps the Activity so it can start screens, show dialogs and ask for
 * permissions. Positions 0 to 5 open screens, and position 6 runs an update check. The update
 * check reads a database base URL from shared preferences and queries a version node once through
 * Firebase. It then either says the app is current or shows an update dialog that opens a store
 * link or starts a download service.
 */
package ralvivo.winktech.kitto.movies;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.io.File;
import java.util.ArrayList;

import ralvivo.winktech.kitto.DownloadSongService;
import ralvivo.winktech.kitto.R;
import ralvivo.winktech.kitto.movies.movie.recentActivity;
import ralvivo.winktech.kitto.movies.movie.watchLaterActivity;
import ralvivo.winktech.kitto.navigiationDrawer.ChatwithAdmin;
import ralvivo.winktech.kitto.navigiationDrawer.feedbackActivity;
import ralvivo.winktech.kitto.navigiationDrawer.invite;
import ralvivo.winktech.kitto.navigiationDrawer.privacyActivity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class sliderRecylerAdapter extends RecyclerView.Adapter<sliderRecylerAdapter.RecyclerViewHolder> {
    /**
     * Tile captions, one per item; its size alone sets the item count.
     */
    private ArrayList<String> arrayList;
    /**
     * Drawable resource ids parallel to arrayList, so it needs at least as many entries as
     * arrayList or binding throws ArrayIndexOutOfBoundsException.
     */
    private int image[];
    /**
     * Kept as an Activity rather than a plain Context because the holders pass it to
     * ActivityCompat.requestPermissions and use it to show dialogs, both of which need an
     * Activity.
     */
    private Activity ctx;

    public sliderRecylerAdapter(ArrayList<String> arrayList, int[] image,
                                @NonNull Activity activity) {
        this.arrayList = arrayList;
        this.image = image;
        this.ctx = activity;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.movies_slider_layout, viewGroup, false);
        // Each holder gets the same Activity so its click handling can launch screens and dialogs.
        return new RecyclerViewHolder(v, ctx);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder recyclerViewHolder, int i) {
        // Both lists are read at the same index, so caption i always pairs with image i.
        recyclerViewHolder.textView.setText(arrayList.get(i));
        recyclerViewHolder.imageView.setImageResource(image[i]);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The holder listens for clicks on its whole item view and works out what to do from its
     * current adapter position.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView textView;
        private ImageView imageView,newImage;
        Activity ctx;
        public RecyclerViewHolder(View view, Activity activity) {
            super(view);
            this.ctx = activity;
            view.setOnClickListener(this);
            textView = view.findViewById(R.id.text);
            imageView = view.findViewById(R.id.image);
        }

        @Override
        public void onClick(View view) {
            Intent intent;
            // The position is read at click time. If it is NO_POSITION (-1) or any value above 6,
            // no branch matches and the tap does nothing, so the tile order in the lists must
            // match these numbers.
            if (getAdapterPosition() == 0){
                intent = new Intent(ctx, feedbackActivity.class);
                // Extra read by the feedback screen; recentActivity and watchLaterActivity get no
                // extras.
                intent.putExtra("activityFlag",1);
                // With CLEAR_TOP, if the target is already in the task, the activities above it
                // are finished instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ctx.startActivity(intent);
            }
            else if (getAdapterPosition() == 1){
                intent = new Intent(ctx, recentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ctx.startActivity(intent);
            }
            else if (getAdapterPosition() == 2){
                intent = new Intent(ctx, watchLaterActivity.class);

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ctx.startActivity(intent);
            }
            else if (getAdapterPosition() == 3){
                intent = new Intent(ctx, invite.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("flag",1);
                ctx.startActivity(intent);
            }
            else if (getAdapterPosition() == 4){
                intent = new Intent(ctx, privacyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("flag",1);
                ctx.startActivity(intent);
            }
            else if (getAdapterPosition() == 5){
                intent = new Intent(ctx, ChatwithAdmin.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("flag",1);
                ctx.startActivity(intent);
            }

            else if (getAdapterPosition() == 6){
                // The dialog is shown before the delay so the tap has visible feedback while the
                // check waits.
                final ProgressDialog mProgressDialog = new ProgressDialog(ctx);
                mProgressDialog.setMessage("Please Wait...");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(true);
                // Indeterminate because nothing here reports real progress; appUpdateCode cancels
                // it on every path.
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();

                // The no-argument Handler posts to the looper of the calling thread, which is the
                // main thread inside onClick, so appUpdateCode and its dialogs start on the UI
                // thread 2000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        appUpdateCode(mProgressDialog);
                    }
                }, 2000);

            }
        }

        @SuppressWarnings("deprecation")
        private boolean appInstalledOrNot(String packageName) {
            PackageManager pm = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    pm = ctx.getPackageManager();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    pm = null;
                }
            }
            boolean app_installed;
            if (pm != null) {
                try {
                    pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    app_installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    app_installed = false;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    app_installed = false;
                }
            } else {
                app_installed = true;
            }
            return app_installed;
        }

        private void openApp(String packageName) {
            if (appInstalledOrNot(packageName)) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://t.me/example_user"));
                    i.setPackage(packageName);
                    ctx.startActivity(i);
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                } catch (NullPointerException ignore) {
                    ignore.printStackTrace();
                }
            } else {
                try {
                    Uri uri1 = Uri.parse("market://details?id=" + packageName);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri1);
                    ctx.startActivity(goToMarket);
                } catch (ActivityNotFoundException ex) {
                    Uri uri1 = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri1);
                    ctx.startActivity(goToMarket);
                }
            }
        }

        /**
         * Loads the stored database base URL, asks the version node once, and compares its value
         * with the installed version. It always ends the progress dialog: on data, on error, or
         * right away when no URL is stored.
         */
        private void appUpdateCode(final ProgressDialog progressDialog){
            String mixData = "false";
            try {
                // "false" is both the default and the sentinel checked below, so a missing
                // preference and a stored "false" are handled the same way.
                mixData = ctx.getSharedPreferences("AllValues", Context.MODE_PRIVATE)
                        .getString("mixData","false");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            //only continue when a database url is stored
            if (!mixData.equalsIgnoreCase("false")){
                //now checking values from database
                Firebase databaseReference = new Firebase(mixData+"kittoappVersion");
                // keepSynced keeps a local copy of this node in sync, so the single read below can
                // be served from it.
                databaseReference.keepSynced(true);
                //for firebase database
                databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The progress dialog is closed before any result dialog is shown so the
                        // two never overlap.
                        try {
                            //canceling progress dialog
                            if (progressDialog!=null)
                                progressDialog.cancel();
                        }catch (IllegalArgumentException e){
                            e.printStackTrace();
                        }
                        // Each child is checked on its own, so a node with several children can
                        // show several dialogs, one after another.
                        for (final DataSnapshot singleSnapshot : dataSnapshot.getChildren()) {
                            int latestVersion = 0;
                            try {
                                // A non-numeric value leaves latestVersion at 0.
                                latestVersion = Integer.parseInt(singleSnapshot.child("value").getValue().toString());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            int appVersion = 0;
                            try {
                                PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                                //for only getting integer part of version
                                try{
                                    // Only the whole-number part of versionName counts. For
                                    // example "3.7" parses to 3.7 and casts to 3, and a name that
                                    // does not parse leaves appVersion at 0.
                                    appVersion = (int)Double.parseDouble(pInfo.versionName);
                                }catch (NumberFormatException e){
                                    e.printStackTrace();
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            // The test is inequality, not less-than, so any mismatch shows the
                            // update dialog. For example, latest 4 against versionName "3.1" (3)
                            // shows it, and latest 3 against "3.9" (3) reports up to date.
                            if (latestVersion!=appVersion) {
                                updateDialogBox(singleSnapshot.child("text").getValue().toString(),
                                        singleSnapshot.child("flag").getValue().toString(),
                                        singleSnapshot.child("url").getValue().toString(),
                                        Long.parseLong(singleSnapshot.child("size").getValue().toString()));
                            }

                            else{
                                // Versions match, so the user only gets a confirmation that must
                                // be dismissed with OK.
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
                                alertDialogBuilder.setCancelable(false);
                                alertDialogBuilder.setMessage("You are using the latest version of Kitto.").setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.setTitle("");
                                try{
                                    alertDialog.show();
                                }catch (WindowManager.BadTokenException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {
                        // On a database error the user sees the error message as a toast, and no
                        // version dialog appears.
                        progressDialog.cancel();
                        Toast.makeText(ctx, firebaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // With no stored URL the check ends silently.
                progressDialog.cancel();
            }
        }
        
        /**
         * Builds a non-cancelable dialog from updatelayout, sized to the screen, whose single
         * button runs the update path that flag selects.
         */
        @SuppressLint("InflateParams")
        private void updateDialogBox(String text, final String flag, final String link, long size){
            //======= for showing dialog
            final View view = LayoutInflater.from(ctx).inflate(R.layout.updatelayout,null);

            final Dialog updateDialog = new Dialog(ctx, R.style.CustomAlertDialog);

            updateDialog.setContentView(view);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Starts from the dialog's current window attributes so that only width and height
                // change below.
                layoutParams.copyFrom(updateDialog.getWindow().getAttributes());
            }

            // Sizes are fractions of the screen. On a 1080 by 1920 display the dialog is 864 by
            // 902 pixels (1920 × 0.47 = 902.4, truncated).
            layoutParams.width = (int) (ctx.getResources().getDisplayMetrics().widthPixels * 0.80);
            layoutParams.height = (int) (ctx.getResources().getDisplayMetrics().heightPixels * 0.47);
            // The new size is applied only on KitKat and later; older versions keep the default
            // dialog size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                updateDialog.getWindow().setAttributes(layoutParams);
            }
            // With both cancel options off, the update button is the only way to close this
            // dialog.
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
            try {
                updateDialog.show();
            }catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }catch (IllegalStateException ignore){
                ignore.printStackTrace();
            }

            // The views are found through the inflated view, which exists before show(), so these
            // lookups work even if show() failed.
            TextView textView = view.findViewById(R.id.text);
            textView.setText(text);

            Button button = view.findViewById(R.id.update);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //normal dialog dismiss
                    updateDialog.cancel();
                    // Flag "1" opens the given link in a viewer. Any other value downloads the
                    // file at that link through DownloadSongService, with "DownloadManager/"
                    // passed as the folder argument.
                    if (flag!=null){
                        if (flag.equalsIgnoreCase("1")){
                            //for playstore download
                            goUpdateThroughPlayStore(link);
                        }else{
                            // From Android M on, storage access is a runtime permission that must
                            // be granted before the service is started.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (checkPermission()) {
                                    Toast.makeText(ctx, "Downloading start", Toast.LENGTH_LONG).show();
                                    ctx.startService(DownloadSongService.getDownloadService(ctx, link,
                                            "DownloadManager" + "/"));
                                } else {
                                    // Only the request is made here. The dialog is already closed,
                                    // and nothing here starts the download after the result comes
                                    // back.
                                    requestPermission();
                                }
                            } else {
                                Toast.makeText(ctx, "Downloading start", Toast.LENGTH_LONG).show();
                                ctx.startService(DownloadSongService.getDownloadService(ctx, link,
                                        "DownloadManager" + "/"));
                            }
                        }
                    }
                }
            });
        }

        /**
         * Opens the link with ACTION_VIEW. If no app can handle it, the exception is logged and
         * nothing else happens.
         */
        private void goUpdateThroughPlayStore(String link){
            try {
                Uri uri = Uri.parse(link);
                Intent goToUpdate = new Intent(Intent.ACTION_VIEW, uri);
                ctx.startActivity(goToUpdate);
            }catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        private void DownloadTask(long size,Button button,String link){
            new DownloadingTask(this,size,button).execute(link);
        }

        /**
         * True only when the primary external storage reports MEDIA_MOUNTED.
         */
        final boolean isSDCardPresent() {
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }

        /**
         * Hands a fixed file name in the public Download folder to the package installer, after
         * checking that storage is mounted and the folder exists. Otherwise it shows a toast.
         */
        final void openDownloadedFolder() {
            if(isSDCardPresent()) {
                File apkStorage = new File(Environment.getExternalStorageDirectory() + "/Download");
                if (!apkStorage.exists()) {
                    Toast.makeText(ctx, "Right now there is no directory. Please download some file first.", Toast.LENGTH_SHORT).show();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // allow passing a file:// uri to the installer
                        try {
                            StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String downloadedPath = Environment.getExternalStorageDirectory().getPath() + "/Download/";

                    // Get Absolute file
                    File fileWithinMyDir = new File(downloadedPath + "Kitto.apk");
                    Intent intentUrl = new Intent(Intent.ACTION_VIEW);
                    intentUrl.setDataAndType(Uri.fromFile(fileWithinMyDir), "application/vnd.android.package-archive");
                    intentUrl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intentUrl);
                }
            }else{
                Toast.makeText(ctx, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT) .show();
            }
        }

        /**
         * Checks WRITE_EXTERNAL_STORAGE only; no other permission is consulted before downloading.
         */
        private boolean checkPermission() {
            int result = ContextCompat.checkSelfPermission(ctx, WRITE_EXTERNAL_STORAGE);
            return result == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * When the system says a rationale should be shown, the user only gets a toast and no
         * request is made. Otherwise the request is sent with code 1.
         */
        private void requestPermission() {

            if (ActivityCompat.shouldShowRequestPermissionRationale(ctx, WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(ctx, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
            } else {
                // The grant result goes to the Activity's onRequestPermissionsResult under request
                // code 1, not to this holder.
                ActivityCompat.requestPermissions(ctx, new String[]{WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }
}
