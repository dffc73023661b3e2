/*
 * Drives SplashActivity under Robolectric against a local dashboard server and checks which
 * dialog, message or next activity each start leads to. The Dashboard rule gives every test a new
 * data folder and server, and clears the request queue singleton and the session campaign, so
 * nothing from one test reaches the next. Each test first sets device state (rotation setting,
 * permissions, registration, connectivity, images already on disk), then builds the activity. The
 * helpers advance the main looper in 100 ms steps of app time with a short real sleep between
 * steps, so work on other threads, such as downloads, can finish between steps.
 */
package in.belratec.socialpixe;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import dashboard.DashboardServer;
import unnamed.PreferenceStore;
import unnamed.RequestQueueManager;
import unnamed.SessionStore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The dashboard stand-in on the app's port with a fresh state, and the app's singletons reset, for each test. */
    static class Dashboard extends ExternalResource {
        /**
         * Created in before() and deleted in after(); data is a subfolder of it that the server
         * reads and writes, which lets tests edit campaign.json and check what was saved.
         */
        final TemporaryFolder folder = new TemporaryFolder();
        DashboardServer server;
        HttpServer slow;
        File data;

        @Override
        protected void before() throws Throwable {
            folder.create();
            data = folder.newFolder();
            // The port is fixed, so only one server can hold it at a time; after() must stop it
            // before the next test's before() runs.
            server = DashboardServer.start(18089, data);
            // Sets the static instance field to null so the next use builds a new queue instead of
            // reusing one from an earlier test along with its pending requests.
            Field queue = RequestQueueManager.class.getDeclaredField("instance");
            queue.setAccessible(true);
            queue.set(null, null);
            // With no campaign in the session, each splash start fetches it from the server again.
            SessionStore.getInstance().setCampaign(null);
        }

        @Override
        protected void after() {
            server.stop();
            // slow is set only when a test called slowHorizontalFrame; stop(0) does not wait for
            // open exchanges.
            if (slow != null) slow.stop(0);
            folder.delete();
        }

        /** Serves the landscape frame half a second late, as a slow network would, and points the campaign at it. */
        void slowHorizontalFrame() throws Exception {
            slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            slow.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    // The bytes are read from the data folder on every request, so this server
                    // serves the same file as the main server's media folder.
                    byte[] png = Files.readAllBytes(new File(data, "media/frame_land.png").toPath());
                    try {
                        // The 500 ms of real time passes before any header is sent, so the
                        // landscape frame is still downloading while the splash screen goes on
                        // with its other steps.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                    exchange.sendResponseHeaders(200, png.length);
                    exchange.getResponseBody().write(png);
                    exchange.close();
                }
            });
            slow.start();
            // Only the horizontal_frame field of the campaign is pointed here; the other images
            // still come from the main server.
            server.setCampaign("horizontal_frame", "http://127.0.0.1:" + slow.getAddress().getPort() + "/frame_land.png");
        }

        /**
         * Paths are relative to the data folder, for example "campaign.json" or
         * "uploads/1/fields.json".
         */
        String read(String name) throws Exception {
            return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
        }

        void write(String name, String text) throws Exception {
            Files.write(new File(data, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Rule
    public Dashboard dashboard = new Dashboard();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the app run for up to the given seconds of its time; returns the first activity it starts (not a permission request), else null. */
    static Intent next(ActivityController<? extends Activity> controller, int seconds) throws Exception {
        // Each tick moves app time by 100 ms, so next(splash, 2) runs 20 ticks: 2 s of app time
        // and about 0.4 s of real time.
        for (int tick = 0; tick < seconds * 10; tick++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Starts are looked for on the application first and then on the activity, since
            // either one may have been used to start the next screen.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = shadowOf(controller.get()).getNextStartedActivity();
            // A permission request is taken from the queue and skipped, and the loop goes on to
            // look for a real screen.
            if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) return next;
        }
        return null;
    }

    static String opened(Intent intent) {
        // Gives the component's short class name, for example ".LoginActivity", or for an intent
        // with no component its action, for example the write-settings action; null stays null.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName();
    }

    /** The screen's texts and its dialog's, as the app's start records them. */
    static String screen(ActivityController<? extends Activity> controller) {
        return AppStart.describe(controller.get());
    }

    /** Lets the app run until its screen shows the text, for up to 10 seconds of its time, and checks that it does. */
    static void shows(ActivityController<? extends Activity> controller, String text) throws Exception {
        // Stops as soon as the text appears, or after 100 ticks, which is 10 s of app time.
        for (int tick = 0; tick < 100 && !screen(controller).contains(text); tick++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The screen text is the failure message, so a failed check shows what was on screen
        // instead.
        assertTrue(screen(controller), screen(controller).contains(text));
    }

    /**
     * The latest dialog must be an AlertDialog; idling afterwards runs whatever the button's
     * listener posted.
     */
    static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A device the stand-in knows, registered as the app stores it, with auto-rotation on and camera and microphone allowed. */
    static void registered(Dashboard dashboard) throws Exception {
        // With rotation on, the splash screen has no reason to ask for it, and registered tests go
        // straight to the campaign.
        Settings.System.putInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        PreferenceStore.getInstance().setDeviceClient("kiosk-1");
        PreferenceStore.getInstance().setRegistered(true);
        dashboard.server.registerDevice("kiosk-1", "kiosk@brand.example");
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    static void online(boolean online) {
        // A null active network is how the app is made to see no connection.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static String images() {
        // getDir creates the folder if it is missing; the names are sorted so the result does not
        // depend on the order the files were listed.
        String[] names = app().getDir("Images", Context.MODE_PRIVATE).list();
        Arrays.sort(names);
        return Arrays.toString(names);
    }

    static void image(String name) throws Exception {
        // An empty file is enough, because these tests only look at whether a name is present.
        new File(app().getDir("Images", Context.MODE_PRIVATE), name).createNewFile();
    }

    static String names() {
        // Empty names give nothing between the spaces, for example "thanks.png frame_port.png "
        // when there is no landscape frame.
        return PreferenceStore.getInstance().getThanksImage() + " " + PreferenceStore.getInstance().getFrameVerticalName() + " " + PreferenceStore.getInstance().getFrameHorizontalName();
    }

    private static void rotationOffAndNotWritable(int mode) {
        // Rotation off, with the app's right to write system settings set by mode, so a test can
        // deny that right and later allow it.
        Settings.System.putInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app().getPackageName(), mode);
    }

    @Test
    public void newDeviceAsksForRotationThenOpensLoginAfterThreeSeconds() throws Exception {
        // The app can't turn rotation on itself, so it has to ask.
        rotationOffAndNotWritable(AppOpsManager.MODE_ERRORED);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(next(splash, 1));
        assertTrue(screen(splash), screen(splash).contains("  1.0\n-- dialog\n  Alert\n  Auto-rotation is off."));
        // Declining shows the rotation-off message, and the login screen still opens about three
        // seconds later.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertNull(next(splash, 2));
        assertTrue(screen(splash), screen(splash).contains("Screen rotation is off. Enable it to take good picture / video."));
        assertEquals(".LoginActivity", opened(next(splash, 2)));
        String id = PreferenceStore.getInstance().getDeviceClient();
        assertFalse(id.isEmpty());
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(id, PreferenceStore.getInstance().getDeviceClient());
    }

    @Test
    public void rotationSettingAndBackTurnsRotationOn() throws Exception {
        rotationOffAndNotWritable(AppOpsManager.MODE_ERRORED);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        next(splash, 1);
        // Accepting opens the system screen where the app can be allowed to write settings.
        click(DialogInterface.BUTTON_POSITIVE);
        Intent settings = next(splash, 1);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, opened(settings));
        // Allowing the write before the result arrives lets the app turn rotation on itself when
        // it gets the result.
        rotationOffAndNotWritable(AppOpsManager.MODE_ALLOWED);
        shadowOf(splash.get()).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(1, Settings.System.getInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(".LoginActivity", opened(next(splash, 4)));
    }

    @Test
    public void registeredDeviceFetchesTheCampaignDownloadsItsFilesAsksForTheCameraAndOpensRecordVideoOnce() throws Exception {
        registered(dashboard);
        dashboard.slowHorizontalFrame();
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        shadowOf(app()).denyPermissions(both);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shows(splash, "-- dialog\n  You need to grant access to Camera, Record Audio\n");
        assertEquals("[frame_land.png, frame_port.png, thanks.png]", images());
        click(DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(both, shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions);
        // Request code 126 with only the camera denied must show the refusal message and not open
        // recording.
        splash.get().onRequestPermissionsResult(126, both, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        shows(splash, "Permission has not been granted, cannot record video");
        shadowOf(app()).grantPermissions(both);
        splash.get().onRequestPermissionsResult(126, both, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(".RecordVideo", opened(next(splash, 1)));
        // A start that finds the landscape frame gone fetches both frames before it opens the camera, the one after fetches nothing.
        assertTrue(new File(app().getDir("Images", Context.MODE_PRIVATE), "frame_land.png").delete());
        for (int launch = 0; launch < 2; launch++) {
            splash = Robolectric.buildActivity(SplashActivity.class).setup();
            assertEquals(".RecordVideo", opened(next(splash, 10)));
            assertEquals("thanks.png frame_port.png frame_land.png", names());
            assertNull(next(splash, 1));
        }
        assertEquals("[frame_land.png, frame_port.png, thanks.png]", images());
    }

    @Test
    public void campaignWithoutHorizontalFrameGoesOnWhenItsFilesArePresent() throws Exception {
        registered(dashboard);
        // An empty URL means there is no landscape frame, and the local thanks and portrait files
        // stand in for the downloads.
        dashboard.server.setCampaign("horizontal_frame", "");
        image("thanks.png");
        image("frame_port.png");
        // default_ad empty, then absent: each has its own branch.
        for (int pass = 0; pass < 2; pass++) {
            assertEquals(".RecordVideo", opened(next(Robolectric.buildActivity(SplashActivity.class).setup(), 5)));
            assertEquals("thanks.png frame_port.png ", names());
            // The second pass removes the default_ad entry from the campaign so that its absent
            // case runs.
            dashboard.write("campaign.json", dashboard.read("campaign.json").replace("\"default_ad\" : \"\",", ""));
        }
    }

    @Test
    public void campaignRepliesAndNoNetworkShowTheirDialogs() throws Exception {
        registered(dashboard);
        String campaign = dashboard.read("campaign.json");
        // Each row holds the text to find in campaign.json, its replacement, and the error message
        // expected. The "{" row removes every brace so the reply can't be parsed, and the empty
        // row leaves the campaign as it is but turns the network off.
        String[][] cases = {
                {"\"active\"", "\"completed\"", "This campaign has been completed."},
                {"\"active\"", "\"paused\"", "There is no active campaign for this device."},
                {"\"frame_port.png\"", "{}", "Some error occurred. Please try again."},
                {"{", "", "Some error occurred. Please try again."},
                {"", "", "No internet connection. Please check your network."},
                {"\"frame_land.png\"", "\"gone.png\"", "Some error occurred. Please try again."}};
        for (String[] reply : cases) {
            dashboard.write("campaign.json", campaign.replace(reply[0], reply[1]));
            // Only the row with an empty search text runs offline.
            online(!reply[0].isEmpty());
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            next(splash, 3);
            assertTrue(screen(splash), screen(splash).contains("-- dialog\n  Error\n  " + reply[2] + "\n"));
            // The Error dialog's positive button closes the splash screen in every case.
            click(DialogInterface.BUTTON_POSITIVE);
            assertTrue(splash.get().isFinishing());
        }
        // The frame that the dashboard does not serve leaves no file that a later start would take for it.
        assertEquals("[frame_port.png, thanks.png]", images());
    }
}
