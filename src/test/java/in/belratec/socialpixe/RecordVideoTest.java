/*
 * Drives RecordVideo, the capture screen, on Robolectric's camera, recorder and sensor shadows
 * against the local dashboard server, and provides the static helpers the other screens' tests
 * import. kiosk and campaign prepare a registered device with frames, cameras and a session
 * campaign. shoot and ffmpeg make real media with the system ffmpeg, and rgb, near and
 * assertFramed check the merged output by its pixels. next, merged and texts advance the main
 * looper while background work (merge, upload) runs on real time. The tests cover photo and video
 * capture, the flash and camera controls, retake, the server refusal and merge failures, the pause
 * and destroy cleanup, and the single-ffmpeg-command rule.
 */
package in.belratec.socialpixe;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import in.belratec.socialpixe.network.model.Campaign;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.CameraUtils;
import unnamed.PreferenceStore;
import unnamed.SessionStore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** RecordVideo on Robolectric's camera and recorder; the helpers set up a registered kiosk for the other screens' tests too. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordVideoTest {

    /**
     * USER is both the kiosk's username and the base name of every capture file: USER.jpg,
     * USER.mp4 and USER_final.jpg.
     */
    static final String USER = "kiosk@brand.example";
    @Rule
    public SplashActivityTest.Dashboard dashboard = new SplashActivityTest.Dashboard();

    @Before
    public void setUp() throws Exception {
        kiosk(dashboard);
        // With guest sign-up off, a submit from the camera goes straight to upload and the thanks
        // screen, unless a test switches it back on.
        campaign(dashboard, "is_guest_enabled", "No");
    }

    /** A kiosk as Splash leaves it: registered, its user, the frames downloaded, two cameras and a recorder profile. */
    static void kiosk(SplashActivityTest.Dashboard dashboard) throws Exception {
        dashboard.server.registerDevice("kiosk-1", USER);
        // Copying the dashboard's frames into the Images folder means no frame download is needed
        // before the camera screen.
        for (String frame : new String[]{"frame_port.png", "frame_land.png"})
            Files.copy(new File(dashboard.data, "media/" + frame).toPath(), media(frame).toPath());
        PreferenceStore.getInstance().setDeviceClient("kiosk-1");
        PreferenceStore.getInstance().setUsername(USER);
        PreferenceStore.getInstance().setFrameLocalPath(media("").getPath());
        PreferenceStore.getInstance().setFrameVerticalName("frame_port.png");
        PreferenceStore.getInstance().setFrameHorizontalName("frame_land.png");
        // The static cameraId in CameraUtils is reset so that a value left by an earlier test does
        // not apply to this test's camera list.
        ReflectionHelpers.setStaticField(CameraUtils.class, "cameraId", -1);
        ShadowCamera.clearCameraInfo();
        // Camera 0 faces back and is mounted at 90 degrees; camera 1 faces front and is mounted at
        // 270. Each also gets a list of video sizes.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
            Camera camera = Camera.open(id);
            camera.getParameters().set("video-size-values", "640x360,1280x720");
            camera.release();
        }
        // Camera 0 gets a 720p profile of 1280x720 at 30 frames per second and 3,000,000 bit/s, so
        // the recorder has settings to prepare with.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P,
                ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_720P, 2, 2, 3000000, 30, 1280, 720, 3, 96000, 44100, 2));
    }

    /** Sets a campaign field on the server and takes the campaign into the session, as Splash does. */
    static void campaign(SplashActivityTest.Dashboard dashboard, String field, String value) throws Exception {
        dashboard.server.setCampaign(field, value);
        // The session's campaign is parsed with Jackson from the same campaign.json the server
        // serves, so the app and the server agree on every field.
        SessionStore.getInstance().setCampaign(new ObjectMapper().readValue(new File(dashboard.data, "campaign.json"), Campaign.class));
    }

    static File media(String name) {
        // media("") returns the Images folder itself, which kiosk stores as the frame path.
        return new File(RuntimeEnvironment.getApplication().getDir("Images", Context.MODE_PRIVATE), name);
    }

    /** Runs Debian's ffmpeg and returns its standard output. */
    static byte[] ffmpeg(String... args) throws Exception {
        String[] cmd = new String[args.length + 3];
        // -v error keeps ffmpeg's stderr to real errors, which the inherited stream prints in the
        // test output.
        System.arraycopy(new String[]{"ffmpeg", "-v", "error"}, 0, cmd, 0, 3);
        System.arraycopy(args, 0, cmd, 3, args.length);
        Process process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        byte[] out;
        // All of stdout is read before waitFor, so a large output cannot fill the pipe and stall
        // the process; a non-zero exit fails the test.
        try (InputStream in = process.getInputStream()) {
            out = in.readAllBytes();
        }
        assertEquals(0, process.waitFor());
        return out;
    }

    /** The picture the sensor would give: a 240x320 test pattern (with 2 s of tone for a video). */
    static File shoot(File file) throws Exception {
        // A .jpg name gets one 240x320 frame; any other name gets 2 s at 25 frames per second with
        // a sine-tone audio track, in yuv420p.
        if (file.getName().endsWith(".jpg"))
            ffmpeg("-y", "-f", "lavfi", "-i", "testsrc=size=240x320", "-frames:v", "1", file.getPath());
        else
            ffmpeg("-y", "-f", "lavfi", "-i", "testsrc=size=240x320:rate=25", "-f", "lavfi", "-i", "sine", "-t", "2", "-pix_fmt", "yuv420p", file.getPath());
        return file;
    }

    /** The colour of one pixel of an image or of a video's first frame. */
    static int[] rgb(File file, int x, int y) throws Exception {
        // The first frame is cropped to the single pixel at (x, y) and written as three raw rgb24
        // bytes; & 255 turns each signed byte into 0–255, so byte -56 becomes 200.
        byte[] p = ffmpeg("-i", file.getPath(), "-frames:v", "1", "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        return new int[]{p[0] & 255, p[1] & 255, p[2] & 255};
    }

    static boolean near(int[] a, int[] b) {
        // The three channel differences are summed and compared with 60: {190, 20, 50} against
        // {200, 16, 46} gives 10 + 4 + 4 = 18, which counts as near.
        return Math.abs(a[0] - b[0]) + Math.abs(a[1] - b[1]) + Math.abs(a[2] - b[2]) < 60;
    }

    /** The frame's red border covers the corner of the merged file while the photo shows through its middle. */
    static void assertFramed(File source, File merged) throws Exception {
        int[] red = {200, 16, 46};
        // The corner pixel at (8, 8) is not red in the source but red in the merged file, so the
        // frame's border was drawn over it; the pixel at (120, 200), inside the 240x320 picture,
        // must keep the source colour.
        assertFalse(near(rgb(source, 8, 8), red));
        assertTrue(near(rgb(merged, 8, 8), red));
        assertTrue(near(rgb(merged, 120, 200), rgb(source, 120, 200)));
    }

    /** Lets the app run, up to the given seconds, until it starts another screen (returned) or shows the text. */
    static Intent next(Activity activity, String text, int seconds) throws Exception {
        // Each pass sleeps 20 ms of real time, so ffmpeg and network threads can progress, then
        // advances the looper clock by 100 ms so delayed posts run. The loop returns the first
        // started screen, or null once the text appears or the time runs out.
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null || text != null && AppStart.describe(activity).contains(text)) return next;
        }
        return null;
    }

    /** Waits for the running ffmpeg command and lets the app take its result. */
    static void merged() throws Exception {
        while (FFmpeg.getInstance(RuntimeEnvironment.getApplication()).isFFmpegCommandRunning()) Thread.sleep(20);
        // Idling afterwards runs the result callback the finished command posted to the main
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String texts(Activity activity) {
        // Pending main-thread work runs first, so dialogs and snackbars that were just posted are
        // part of the description.
        shadowOf(Looper.getMainLooper()).idle();
        return AppStart.describe(activity);
    }

    /** Opens the screen and gives it the preview surface the display would. */
    static ActivityController<RecordVideo> screen() {
        ActivityController<RecordVideo> screen = Robolectric.buildActivity(RecordVideo.class).setup();
        TextureView view = screen.get().findViewById(R.id.textureview);
        SurfaceTexture texture = new SurfaceTexture(false);
        // The view is given a surface and its listener is called with a 720x1280 portrait size;
        // from then on the tests find the camera previewing.
        view.setSurfaceTexture(texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 720, 1280);
        return screen;
    }

    static RecordVideo open() {
        return screen().get();
    }

    /** Robolectric's camera takes pictures of no bytes; this one gives the sensor's JPEG, as a device's does. */
    @Implements(Camera.class)
    public static class SensorCamera extends ShadowCamera {
        /**
         * A test sets these bytes before it taps capture; the picture callback receives exactly
         * them.
         */
        static byte[] jpeg;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback picture) {
            // Only the final picture callback is called; the shutter and raw callbacks are never
            // invoked.
            picture.onPictureTaken(jpeg, null);
        }
    }

    static Camera camera(RecordVideo activity) {
        // The screen's private camera field, read by reflection, is the object whose shadow
        // reports previewing, release and flash mode.
        return ReflectionHelpers.getField(activity, "camera");
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    @Config(shadows = SensorCamera.class)
    public void newInstallRegisteredOnLoginFramesItsFirstPhotoUploadsAndThanks() throws Exception {
        // With the frames deleted, their names cleared and the device list emptied, login must
        // register the device and download the frames anew.
        for (String frame : new String[]{"frame_port.png", "frame_land.png"}) assertTrue(media(frame).delete());
        PreferenceStore.getInstance().setFrameVerticalName("");
        PreferenceStore.getInstance().setFrameHorizontalName("");
        dashboard.write("devices.json", "{}");
        LoginActivityTest.newDevice();
        ActivityController<LoginActivity> login = LoginActivityTest.logIn(USER, "brand2024", "Kiosk 1");
        SplashActivityTest.shows(login, "This device is registered with Brand");
        SplashActivityTest.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(".RecordVideo", SplashActivityTest.opened(SplashActivityTest.next(login, 5)));
        RecordVideo activity = open();
        // The camera screen shows the portrait frame's preview drawable, and no general error
        // appears.
        assertNotNull(((ImageView) activity.findViewById(R.id.preview)).getDrawable());
        assertFalse(texts(activity).contains(activity.getString(R.string.error_general)));
        assertTrue(shadowOf(camera(activity)).isPreviewing());
        File photo = shoot(media("sensor.jpg"));
        SensorCamera.jpeg = Files.readAllBytes(photo.toPath());
        activity.findViewById(R.id.videocapture).performClick();
        assertTrue(shown(activity, R.id.submit) && shown(activity, R.id.retake) && !shown(activity, R.id.videocapture));
        // ISO-8859-1 maps each byte to one char, so searching for FF D8 from index 1 finds any
        // second JPEG start marker; -1 means the picture was written once.
        String saved = new String(Files.readAllBytes(media(USER + ".jpg").toPath()), StandardCharsets.ISO_8859_1);
        assertEquals("one JPEG, no second start marker", -1, saved.indexOf("\u00ff\u00d8", 1));

        activity.findViewById(R.id.submit).performClick();
        // Submit merges the frame, uploads the result and opens the thanks screen within 20 s.
        Intent next = next(activity, null, 20);
        assertEquals(ThanksActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100%", ((TextView) activity.findViewById(R.id.progress_text)).getText().toString());
        assertFramed(photo, new File(dashboard.data, "uploads/1/" + USER + "_final.jpg"));
    }

    @Test
    public void videoRecordsTenSecondsThenGoesToGuestForm() throws Exception {
        // With guest sign-up on, submit goes to the guest form instead of uploading.
        campaign(dashboard, "is_guest_enabled", "Yes");
        RecordVideo activity = open();
        activity.findViewById(R.id.video_mode).performClick();
        assertTrue(shown(activity, R.id.photo_mode));
        activity.findViewById(R.id.videocapture).performClick();
        // uptimeMillis follows the main looper's clock, which each idleFor advances by 100 ms, so
        // took measures simulated time: 100 passes give 10000 ms.
        long start = SystemClock.uptimeMillis();
        assertTrue(shown(activity, R.id.videostop) && shown(activity, R.id.countdown));
        String counted = "";
        while (!shown(activity, R.id.submit) && SystemClock.uptimeMillis() - start < 15000) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            counted += ((TextView) activity.findViewById(R.id.countdown)).getText() + " ";
        }
        long took = SystemClock.uptimeMillis() - start;
        // The recording must stop by itself between 10 and 11.5 simulated seconds.
        assertTrue(took + " ms", took >= 10000 && took <= 11500);
        // The countdown text collected on each pass must have shown both 5 and 1.
        assertTrue(counted, counted.contains(" 5 ") && counted.contains(" 1 "));
        assertTrue(shown(activity, R.id.retake) && !shown(activity, R.id.videostop));
        // A real video is put where the recording goes, so the guest form has a file to merge.
        shoot(media(USER + ".mp4"));

        // The camera is kept before the submit, because the submit releases it and ends the
        // screen.
        Camera camera = camera(activity);
        activity.findViewById(R.id.submit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuestFormActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(USER, next.getStringExtra("VideoPath"));
        assertEquals("frame_port.png", next.getStringExtra("FramePath"));
        // The extras match those GuestFormActivityTest.open passes: the base name, the portrait
        // frame and false for video.
        assertFalse(next.getBooleanExtra("TypeImage", true));
        assertTrue(shadowOf(camera).isReleased() && activity.isFinishing());
    }

    @Test
    public void flashSwitchAndRetake() throws Exception {
        // The flash feature is declared, so the flash button switches the camera between torch and
        // off.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera.flash", true);
        RecordVideo activity = open();
        activity.findViewById(R.id.flash_mode).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());
        activity.findViewById(R.id.flash_mode).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(activity).getParameters().getFlashMode());

        activity.findViewById(R.id.switch_camera).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The front camera, id 1, keeps previewing while the flash button is hidden; switching
        // back to camera 0 shows the button again.
        assertTrue(shadowOf(camera(activity)).isPreviewing() && !shown(activity, R.id.flash_mode));
        activity.findViewById(R.id.switch_camera).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shown(activity, R.id.flash_mode));

        activity.findViewById(R.id.videocapture).performClick();
        // Taking a picture stops the preview, and retake starts it again with the capture controls
        // restored.
        assertFalse(shadowOf(camera(activity)).isPreviewing());
        activity.findViewById(R.id.retake).performClick();
        assertTrue(shadowOf(camera(activity)).isPreviewing());
        assertTrue(shown(activity, R.id.videocapture) && !shown(activity, R.id.submit) && shown(activity, R.id.video_mode));
    }

    @Test
    public void oneCameraWithoutFlashStillRetakes() throws Exception {
        // A single camera is set up, facing back, and no flash feature is declared.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        RecordVideo activity = open();
        activity.findViewById(R.id.switch_camera).performClick();
        // With only one camera, tapping switch hides the switch button.
        assertFalse(shown(activity, R.id.switch_camera));
        activity.findViewById(R.id.flash_mode).performClick();
        assertTrue(texts(activity), texts(activity).contains("-- dialog\n  No Camera Flash\n  The device's camera doesn't support flash."));
        // The flash tap shows the no-flash dialog and disables the button.
        assertFalse(activity.findViewById(R.id.flash_mode).isEnabled());
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.videocapture).performClick();
        activity.findViewById(R.id.retake).performClick();
        assertTrue(shadowOf(camera(activity)).isPreviewing());
    }

    @Test
    public void serverRefusalShowsItsMessageAndNoCampaignGoesToLogin() throws Exception {
        // A client id the server does not know makes it refuse the upload.
        PreferenceStore.getInstance().setDeviceClient("unknown-device");
        RecordVideo activity = open();
        activity.findViewById(R.id.videocapture).performClick();
        // The stock shadow's picture has no bytes, so a real JPEG is written over it before
        // submit.
        shoot(media(USER + ".jpg"));
        activity.findViewById(R.id.submit).performClick();
        assertNull(next(activity, "This device is not registered", 20));
        assertTrue(texts(activity), texts(activity).contains("-- dialog\n  Alert\n  This device is not registered\n"));
        // button1 is the alert's positive button; pressing it returns the screen to capture with
        // the progress hidden.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, R.id.videocapture) && !shown(activity, R.id.progress_layout));
        assertFalse(new File(dashboard.data, "uploads/1").exists());

        // With no campaign in the session, submit opens login at once without uploading.
        SessionStore.getInstance().setCampaign(null);
        activity.findViewById(R.id.videocapture).performClick();
        activity.findViewById(R.id.submit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedMergeShowsTheErrorAndReturnsToTheCamera() throws Exception {
        RecordVideo activity = open();
        activity.findViewById(R.id.videocapture).performClick();
        // Here the capture leaves an empty USER.jpg, so the merge on submit fails with the general
        // error.
        assertEquals(0, media(USER + ".jpg").length());
        activity.findViewById(R.id.submit).performClick();
        assertNull(next(activity, "Something went wrong", 20));
        assertTrue(texts(activity), texts(activity).contains("-- dialog\n  Alert\n  Something went wrong. Please try again.\n"));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(texts(activity), shown(activity, R.id.videocapture) && !shown(activity, R.id.progress_layout));
        assertFalse(new File(dashboard.data, "uploads").exists());
    }

    @Test
    public void pausedScreenReopensItsCameraAndLeavesNoRecordingOrSensorListenerBehind() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // One accelerometer is added; after pause and resume exactly one listener is registered,
        // so resuming does not add a second.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<RecordVideo> screen = screen();
        RecordVideo activity = screen.pause().resume().get();
        assertTrue(shadowOf(camera(activity)).isPreviewing());
        assertEquals(1, shadowOf(sensors).getListeners().size());

        activity.findViewById(R.id.video_mode).performClick();
        activity.findViewById(R.id.videocapture).performClick();
        while (!ReflectionHelpers.<Boolean>getStaticField(RecordVideo.class, "recording")) Thread.sleep(20);
        // Pausing mid-recording finishes the screen; after destroy no sensor listener is left.
        screen.pause();
        assertTrue(activity.isFinishing());
        screen.stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        // A fresh screen can record again and stop by hand after the paused one is gone.
        activity = open();
        activity.findViewById(R.id.video_mode).performClick();
        activity.findViewById(R.id.videocapture).performClick();
        assertTrue(shown(activity, R.id.videostop) && !shown(activity, R.id.submit));
        while (!ReflectionHelpers.<Boolean>getStaticField(RecordVideo.class, "recording")) Thread.sleep(20);
        activity.findViewById(R.id.videostop).performClick();
    }

    @Test
    public void secondFfmpegCommandIsRefusedWhileOneRuns() throws Exception {
        RecordVideo activity = open();
        activity.findViewById(R.id.videocapture).performClick();
        shoot(media(USER + ".jpg"));
        // This command reads at real-time speed (-re) and runs for 2 s, long enough to still be
        // running when submit is tapped.
        FFmpeg.getInstance(RuntimeEnvironment.getApplication()).execute(new String[]{"-re", "-f", "lavfi", "-i", "testsrc=rate=5", "-t", "2", "-f", "null", "-"},
                new ExecuteBinaryResponseHandler());
        activity.findViewById(R.id.submit).performClick();
        // The submit is refused with the already-running message instead of queuing a second
        // merge.
        assertTrue(texts(activity), texts(activity).contains("Ffmpeg is already running"));
        merged();
        assertFalse(new File(dashboard.data, "uploads").exists());
        // The final file has no bytes; length also gives 0 if the file is absent.
        assertEquals(0, media(USER + "_final.jpg").length());
    }
}
