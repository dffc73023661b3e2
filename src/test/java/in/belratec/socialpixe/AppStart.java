/*
 * Drives the app with no one at the screen. start brings up the dashboard server and calls run,
 * and run resets the device settings and launches SplashActivity. follow then steps looper time in
 * 100 ms ticks, switching controllers whenever a screen starts another. describe turns visible
 * texts and any showing dialog into the string that tells screens apart, and save renders the same
 * views to numbered PNGs.
 */
package in.belratec.socialpixe;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dashboard.DashboardServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as the host: it creates MyApplication and the launcher
 * activity as Android does, lets the app go on by itself, follows each screen it opens, and
 * prints every screen it reaches (activity name, visible texts, dialogs) with a PNG of it in
 * target/screens. It stops once the app waits for a person. Run by name: see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 18089 is the one the tests' media URLs point to; stop runs in finally so a failed
        // run frees it.
        DashboardServer server = DashboardServer.start(18089, new File("target/dashboard-data"));
        try {
            // The run length comes from the start.seconds system property, 30 when it is unset.
            run(Integer.getInteger("start.seconds", 30));
        } finally {
            server.stop();
        }
    }

    /** Runs the app for the given seconds of its own time and returns the screens it showed. */
    public static List<String> run(int seconds) throws Exception {
        List<String> screens = new ArrayList<>();
        // listFiles returns null when the directory does not exist yet, which the loop's null
        // check covers; old PNGs go so numbering starts fresh.
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        // A new install: auto-rotation is off and the app may not write the system settings.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        // MODE_ERRORED makes the write-settings permission read as denied for this app.
        shadowOf((AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ERRORED);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        follow(Robolectric.buildActivity(SplashActivity.class, launch).setup(), seconds, screens);
        return screens;
    }

    /**
     * Lets the app go on from the given screen for the given seconds of its own time, opening each
     * screen it starts as Android would, and adds each new screen it shows to screens. Returns the
     * controller of the screen it ends on.
     */
    public static ActivityController<? extends Activity> follow(ActivityController<? extends Activity> controller, int seconds, List<String> screens) throws Exception {
        String last = "";
        // Ten ticks per second of app time: 30 seconds gives 300 ticks of 100 ms.
        for (int tick = 0; tick < seconds * 10; tick++) {
            // A real 20 ms pause lets worker threads, such as an image download, progress, since
            // idleFor advances only the main looper's clock.
            Thread.sleep(20);
            // Runs every main-looper task due in the next 100 ms, so a 5000 ms postDelayed fires
            // on the fiftieth tick.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Starts made through the application land on its shadow, those from the activity on
            // the activity's; each call removes the intent it returns.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = shadowOf(controller.get()).getNextStartedActivity();
            // An intent without a component has been taken off the queue but is not followed.
            if (next != null && next.getComponent() != null) {
                // Only a finishing screen is torn down; one that stays open is left as it is.
                if (controller.get().isFinishing()) controller.pause().stop().destroy();
                controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            }
            String screen = describe(controller.get());
            // A screen is recorded only when its description changes, so ticks that show the same
            // texts add nothing.
            if (!screen.equals(last)) {
                last = screen;
                screens.add(screen);
                System.out.println(screen);
                save(controller.get(), screens.size());
            }
        }
        return controller;
    }

    static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        texts(activity.getWindow().getDecorView(), out);
        // The latest dialog may belong to an earlier screen, so it counts only while showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("-- dialog\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // False for a view that is not visible or whose ancestor is not, so hidden subtrees add no
        // text.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append("  ").append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }

    private static void save(Activity activity, int number) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        // The window is drawn exactly 1280 px high, a dialog at most that, so the dialog keeps its
        // own height.
        draw(activity.getWindow().getDecorView(), View.MeasureSpec.EXACTLY, new File(dir, number + "-" + activity.getClass().getSimpleName() + ".png"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            draw(dialog.getWindow().getDecorView(), View.MeasureSpec.AT_MOST, new File(dir, number + "-" + activity.getClass().getSimpleName() + "-dialog.png"));
    }

    private static void draw(View view, int heightMode, File file) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, heightMode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // createBitmap throws on a zero width or height, such as a view that measured 0, so each
        // side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
