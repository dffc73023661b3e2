/*
 * Checks that the connectivity broadcast raises and then clears LoginActivity's server-unreachable
 * alert. online switches the reported network state, and each sendBroadcast gives the receiver a
 * change to react to. The first broadcast, sent while offline, must show the alert; the second,
 * sent once back online, must dismiss it.
 */
package in.belratec.socialpixe;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static in.belratec.socialpixe.SplashActivityTest.app;
import static in.belratec.socialpixe.SplashActivityTest.online;
import static in.belratec.socialpixe.SplashActivityTest.shows;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Rule
    public SplashActivityTest.Dashboard dashboard = new SplashActivityTest.Dashboard();

    @Test
    public void losingAndRegainingTheNetworkShowsAndDismissesLoginsDialog() throws Exception {
        LoginActivityTest.newDevice();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        online(false);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shows(login, "-- dialog\n  Alert\n  Cannot reach the server. Please check your internet connection.\n");
        online(true);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper lets the dismissal the second broadcast posted run before the
        // dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
