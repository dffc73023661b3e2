/*
 * Checks the frame download that the download broadcast starts, against the local dashboard server
 * held by the Dashboard rule. One test goes through login; because the campaign has a default ad,
 * the ad screen opens and the frames must still arrive behind it. The other test calls
 * DownloadReceiver.onReceive directly, with frame URIs already stored in PreferenceStore. Both
 * tests read the result from the Images folder and from names(). The strings expected from names()
 * give the thanks, vertical and horizontal names with a space between each, so an empty name
 * leaves only its space.
 */
package in.belratec.socialpixe;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import in.belratec.socialpixe.network.DownloadReceiver;
import unnamed.PreferenceStore;

import static in.belratec.socialpixe.SplashActivityTest.app;
import static in.belratec.socialpixe.SplashActivityTest.click;
import static in.belratec.socialpixe.SplashActivityTest.image;
import static in.belratec.socialpixe.SplashActivityTest.images;
import static in.belratec.socialpixe.SplashActivityTest.names;
import static in.belratec.socialpixe.SplashActivityTest.next;
import static in.belratec.socialpixe.SplashActivityTest.online;
import static in.belratec.socialpixe.SplashActivityTest.opened;
import static in.belratec.socialpixe.SplashActivityTest.shows;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {

    @Rule
    public SplashActivityTest.Dashboard dashboard = new SplashActivityTest.Dashboard();

    @Test
    public void loginsDownloadBroadcastFetchesTheFramesAndStoresTheirNames() throws Exception {
        LoginActivityTest.newDevice();
        // With a default ad set, the campaign sends the device to the ad screen after registration
        // rather than to the camera.
        dashboard.server.setCampaign("default_ad", "Splash Screen");
        image("thanks.png");
        ActivityController<LoginActivity> login = LoginActivityTest.logIn("kiosk@brand.example", "brand2024", "Kiosk 1");
        shows(login, "-- dialog");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(".AdActivity", opened(next(login, 5)));
        // One more second of running lets the downloads finish while the ad is showing.
        next(login, 1);
        assertEquals("[frame_land.png, frame_port.png, thanks.png]", images());
        assertEquals("thanks.png frame_port.png frame_land.png", names());
    }

    @Test
    public void aFrameThatIsNotServedOrNoNetworkStoresNoName() throws Exception {
        // Only the vertical URI points at a file the dashboard serves; the horizontal one names a
        // file it lacks.
        PreferenceStore.getInstance().setFrameVerticalUri("http://127.0.0.1:18089/dashboard/media/frame_port.png");
        PreferenceStore.getInstance().setFrameHorizontalUri("http://127.0.0.1:18089/dashboard/media/gone.png");
        online(false);
        new DownloadReceiver().onReceive(app(), new Intent("in.belratec.socialpixe.download"));
        // This gives the receiver half a second to run before the test checks that nothing stored
        // a name while offline.
        Thread.sleep(500);
        // All three names are empty, so the expected string is just the two separators.
        assertEquals("  ", names());
        online(true);
        // An earlier landscape frame stays whole, and named, when the dashboard no longer serves it.
        File earlier = new File(app().getDir("Images", Context.MODE_PRIVATE), "gone.png");
        Files.write(earlier.toPath(), new byte[]{1, 2, 3});
        PreferenceStore.getInstance().setFrameHorizontalName("gone.png");
        new DownloadReceiver().onReceive(app(), new Intent("in.belratec.socialpixe.download"));
        // The loop polls for up to 100 × 20 ms = 2 s until the vertical name is stored.
        for (int wait = 0; wait < 100 && PreferenceStore.getInstance().getFrameVerticalName().isEmpty(); wait++) Thread.sleep(20);
        assertEquals(" frame_port.png gone.png", names());
        // Three bytes means the local gone.png was neither truncated nor replaced when its
        // download failed.
        assertEquals(3, earlier.length());
    }
}
