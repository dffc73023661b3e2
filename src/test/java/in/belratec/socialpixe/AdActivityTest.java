/*
 * Runs AdActivity under Robolectric in its two branches: the image ad reached from the splash with
 * the dashboard rule's campaign, and a video ad put straight into SessionStore. Each test checks
 * which view is hidden, that nothing starts before its trigger, and that RecordVideo follows.
 */
package in.belratec.socialpixe;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import in.belratec.socialpixe.network.model.Campaign;
import unnamed.SessionStore;

import static in.belratec.socialpixe.SplashActivityTest.next;
import static in.belratec.socialpixe.SplashActivityTest.opened;
import static in.belratec.socialpixe.SplashActivityTest.registered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    @Rule
    public SplashActivityTest.Dashboard dashboard = new SplashActivityTest.Dashboard();

    @Test
    public void splashOpensTheImageAdWhichMovesOnToRecordVideo() throws Exception {
        registered(dashboard);
        // Any default_ad other than the video value takes the image branch.
        dashboard.server.setCampaign("default_ad", "Splash Screen");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent intent = next(splash, 5);
        assertEquals(".AdActivity", opened(intent));
        // The thanks image it fetched meanwhile does not open the camera behind the ad.
        assertNull(next(splash, 2));
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class, intent).setup();
        // Four seconds in, the 5000 ms redirect has not fired; two more and it has.
        assertNull(next(ad, 4));
        assertNotNull(((ImageView) ad.get().findViewById(R.id.adImage)).getDrawable());
        assertEquals(View.GONE, ad.get().findViewById(R.id.adVideo).getVisibility());
        assertEquals(".RecordVideo", opened(next(ad, 2)));
        // finish() was called, so the ad does not stay under RecordVideo.
        assertTrue(ad.get().isFinishing());
    }

    @Test
    public void videoAdPlaysItsUrlAndMovesOnAtItsEndOrATap() throws Exception {
        // The campaign goes straight into SessionStore, and the URL is only compared with what the
        // VideoView was given.
        SessionStore.getInstance().setCampaign(new ObjectMapper().readValue("{\"code\":\"200\",\"default_ad\":\"Video URL\","
                + "\"video_url\":\"http://127.0.0.1:18089/dashboard/media/ad.mp4\"}", Campaign.class));
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class).setup();
        VideoView video = (VideoView) ad.get().findViewById(R.id.adVideo);
        assertEquals("http://127.0.0.1:18089/dashboard/media/ad.mp4", shadowOf(video).getVideoURIString());
        assertEquals(View.GONE, ad.get().findViewById(R.id.adImage).getVisibility());
        // The video branch queues no timer, so six seconds pass without a start.
        assertNull(next(ad, 6));
        // Robolectric plays no media, so the test calls the completion listener itself.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(".RecordVideo", opened(next(ad, 1)));
        // A fresh activity, since the first one has finished; a tap on the content root must also
        // reach RecordVideo.
        ad = Robolectric.buildActivity(AdActivity.class).setup();
        ad.get().findViewById(android.R.id.content).performClick();
        assertEquals(".RecordVideo", opened(next(ad, 1)));
    }
}
