package ralvivo.winktech.kitto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.BackendServer;

/**
 * Starts the app as a phone would, with Robolectric as its host: the backend stand-in runs, the
 * Firebase stand-in reads the data file (-Dkitto.data, default the sample), the launcher activity
 * starts, the main looper runs, the texts on screen are printed and a PNG screenshot is written.
 * Not part of the test run: {@code mvn -B -q test -Dtest=StartApp [-Dkitto.data=file.json]
 * [-Dscreenshot=target/screenshot.png]}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        // a phone has a device id; Robolectric's device has none until one is set
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup()) {
            // let the app's background requests and posted answers run, as on a phone
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            Activity activity = controller.get();
            View root = activity.getWindow().getDecorView();
            System.out.println("Started " + launcher.getName() + " (window " + root.getWidth() + "x" + root.getHeight() + " px)");
            System.out.println("Visible texts:");
            printVisibleTexts(root);

            File file = new File(System.getProperty("screenshot", "target/screenshot.png"));
            file.getAbsoluteFile().getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            int[] copyResult = {-1};
            PixelCopy.request(activity.getWindow(), bitmap, result -> copyResult[0] = result,
                    new Handler(Looper.getMainLooper()));
            shadowOf(Looper.getMainLooper()).idle();
            if (copyResult[0] != PixelCopy.SUCCESS) {
                throw new IllegalStateException("PixelCopy failed: " + copyResult[0]);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    /** Prints every TextView that is shown and at least partly inside the window, in tree order. */
    private static void printVisibleTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            Rect onScreen = new Rect();
            if (text != null && text.length() > 0 && view.getGlobalVisibleRect(onScreen)) {
                System.out.println("  \"" + text + "\" at " + onScreen.toShortString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printVisibleTexts(group.getChildAt(i));
            }
        }
    }
}
