/*
 * Starts the instance-ID service with the token-refresh action. The test checks that the first log
 * entry under MyFirebaseIIDService carries the current token, and that ApiUrlBuilder's campaign
 * URL ends with the same token as FCM_ID.
 */
package in.belratec.socialpixe.fcm;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import unnamed.ApiUrlBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @Test
    public void tokenRefreshLogsTheToken() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);

        // Read after the service ran, from the same FirebaseInstanceId instance, so it is the
        // token that was logged.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals("Refreshed token: " + token, ShadowLog.getLogsForTag("MyFirebaseIIDService").get(0).msg);
        // The same token the app sends the dashboard as its FCM_ID.
        assertTrue(ApiUrlBuilder.getInstance().campaignUrl().endsWith("&FCM_ID=" + token));
    }
}
