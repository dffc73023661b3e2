/*
 * Drives ThanksActivity under Robolectric against the rule's server. Each test builds the
 * activity, lets background work land by idling the main looper, then checks three things: the
 * shown image, what PreferenceStore and SessionStore hold, and which dialog or next screen
 * appears. setUp must run before any activity is built, because the activity's requests carry the
 * device client it stores. Timing rests on the looper. idleFor(5 s) moves Robolectric's clock past
 * the 5-second redirect the tests expect, while the polling loops wait real time for work done off
 * the main thread.
 */
package in.belratec.socialpixe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import in.belratec.socialpixe.network.model.Campaign;
import unnamed.PreferenceStore;
import unnamed.SessionStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThanksActivityTest {

    /**
     * JUnit builds a new test object for every test method, so each test gets its own rule
     * instance; its server and data folder are used throughout.
     */
    @Rule
    public SplashActivityTest.Dashboard dashboard = new SplashActivityTest.Dashboard();

    @Before
    public void setUp() throws Exception {
        // Registers under the same id that is then stored as the device client, so the campaign
        // the activity asks for is answered for a device the server knows.
        dashboard.server.registerDevice("kiosk-1", "kiosk@brand.example");
        PreferenceStore.getInstance().setDeviceClient("kiosk-1");
    }

    @Test
    public void showsThanksImageRefreshesCampaignAndFramesThenOpensRecordVideo() throws Exception {
        // As Splash leaves it: the thanks image downloaded into the app's Images folder.
        File images = RuntimeEnvironment.getApplication().getDir("Images", Context.MODE_PRIVATE);
        // setFrameLocalPath names the folder and setThanksImage the file inside it; the activity
        // is expected to join the two, which the width check below confirms.
        Files.copy(new File(dashboard.data, "media/thanks.png").toPath(), new File(images, "thanks.png").toPath());
        PreferenceStore.getInstance().setFrameLocalPath(images.getAbsolutePath());
        PreferenceStore.getInstance().setThanksImage("thanks.png");

        ActivityController<ThanksActivity> controller = Robolectric.buildActivity(ThanksActivity.class).setup();
        // 320 is the width of the copied thanks image; the app's own logo, shown when there is
        // none, measures 192 in the offline test.
        assertEquals(320, ((ImageView) controller.get().findViewById(R.id.imgLogo)).getDrawable().getIntrinsicWidth());
        // Waits at most 250 × 20 ms = 5 s of real time, stopping as soon as a vertical frame name
        // is stored. Each round idles the main looper so callbacks posted from background threads
        // get to run.
        for (int i = 0; i < 250 && PreferenceStore.getInstance().getFrameVerticalName().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1", SessionStore.getInstance().getCampaign().getCampaign_id());
        // Both frames, portrait and landscape, must have been downloaded into the same Images
        // folder and be non-empty.
        assertTrue(new File(images, "frame_port.png").length() > 0 && new File(images, "frame_land.png").length() > 0);

        // Advancing the clock by 5 s fires the delayed redirect. getNextStartedActivity then shows
        // it went to RecordVideo, and the activity finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(RecordVideo.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void endedOrUnavailableCampaignShowsItsDialogAndClosesOnOk() throws Exception {
        // The second setCampaign overwrites the first within this one test, so each dialog check
        // sees only its own status.
        dashboard.server.setCampaign("status", "completed");
        assertDialogClosesTheScreen(R.string.camp_ended);
        dashboard.server.setCampaign("status", "paused");
        assertDialogClosesTheScreen(R.string.camp_not_available);
    }

    @Test
    public void offlineATapOrTheTimerOpensTheNextScreenOnceAndBackNone() throws Exception {
        // With no active network, the activity gets neither a campaign nor a thanks image.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // No campaign and no thanks image: the app's logo, and a tap opens Login at once.
        ActivityController<ThanksActivity> controller = Robolectric.buildActivity(ThanksActivity.class).setup();
        assertEquals(192, ((ImageView) controller.get().findViewById(R.id.imgLogo)).getDrawable().getIntrinsicWidth());
        // A tap starts Login immediately, without waiting for the timer.
        controller.get().findViewById(R.id.rlRoot).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // getNextStartedActivity removes what it returns, so null here means the timer started no
        // second screen after the tap.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());

        // A campaign with a default ad: after 5 s, the ad.
        Campaign campaign = new Campaign();
        campaign.setDefault_ad("Splash Screen");
        // The campaign goes straight into SessionStore, so no network is needed for the ad path.
        SessionStore.getInstance().setCampaign(campaign);
        controller = Robolectric.buildActivity(ThanksActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(AdActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // Back within the 5 s: nothing opens afterwards.
        controller = Robolectric.buildActivity(ThanksActivity.class).setup();
        // Back is pressed and the activity taken down before the 5 s pass; the pending redirect
        // must then start nothing.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /**
     * Keeps the dialog that was latest before building, since ShadowDialog's latest dialog
     * survives the first call when this runs twice. A new dialog is recognised by being a
     * different object, polled for up to 250 × 20 ms.
     */
    private static void assertDialogClosesTheScreen(int message) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        ActivityController<ThanksActivity> controller = Robolectric.buildActivity(ThanksActivity.class).setup();
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(controller.get().getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The 5 s redirect doesn't move on behind the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After a further 5 s the screen is still open, so the redirect is held while the dialog
        // shows.
        assertFalse(controller.get().isFinishing());
        // Only the positive button closes the screen; the idle lets its click handler finish
        // first.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }
}
