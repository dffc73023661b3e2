/*
 * Drives LoginActivity on Robolectric against the local dashboard server: the location prompt, the
 * email check, device registration, and the frame downloads that follow. newDevice sets up a
 * device as it stands before registration. logIn fills the form and taps Log in. Other test
 * classes reuse both helpers. Each test reads the outcome from the described screen, from the
 * dialogs it dismisses, and from the dashboard's JSON files, the Images folder and
 * PreferenceStore. The screen that opens next (camera, ad or location settings) depends on the
 * campaign, on the frames already present and on the replies the server gives.
 */
package in.belratec.socialpixe;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import unnamed.PreferenceStore;

import static in.belratec.socialpixe.SplashActivityTest.app;
import static in.belratec.socialpixe.SplashActivityTest.click;
import static in.belratec.socialpixe.SplashActivityTest.image;
import static in.belratec.socialpixe.SplashActivityTest.images;
import static in.belratec.socialpixe.SplashActivityTest.names;
import static in.belratec.socialpixe.SplashActivityTest.next;
import static in.belratec.socialpixe.SplashActivityTest.opened;
import static in.belratec.socialpixe.SplashActivityTest.screen;
import static in.belratec.socialpixe.SplashActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public SplashActivityTest.Dashboard dashboard = new SplashActivityTest.Dashboard();

    /** A device as the splash screen leaves it before registration, with camera, microphone and location allowed and a place known. */
    static void newDevice() {
        // kiosk-1 is the client id under which the server registers the device and which it writes
        // into uploads.
        PreferenceStore.getInstance().setDeviceClient("kiosk-1");
        // The frames are stored in the app's private Images folder, the same folder the tests list
        // and clear.
        PreferenceStore.getInstance().setFrameLocalPath(app().getDir("Images", Context.MODE_PRIVATE).getAbsolutePath());
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // GPS is on and has a fix at 12.5, 77.25, which is the appLocation expected later as
        // "12.5,77.25".
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location place = new Location(LocationManager.GPS_PROVIDER);
        place.setLatitude(12.5);
        place.setLongitude(77.25);
        shadowOf(locations).simulateLocation(place);
    }

    /** Fills the form and taps Log in; the password is typed while the email is valid, so its watcher adds no snackbar. */
    static ActivityController<LoginActivity> logIn(String email, String password, String device) throws Exception {
        // setup runs the activity through create, start and resume, so its startup checks
        // (permissions and location) have run before any field is filled.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.tva_login_name)).setText("kiosk@brand.example");
        ((EditText) login.get().findViewById(R.id.tva_login_pwd)).setText(password);
        // The email check that typing the password starts is answered before the login, so a refused check's dialog comes first.
        while (ReflectionHelpers.<Boolean>getField(login.get(), "requestInFlight")) next(login, 1);
        ((EditText) login.get().findViewById(R.id.tva_login_name)).setText(email);
        ((EditText) login.get().findViewById(R.id.tva_login_code)).setText(device);
        // Only this tap checks the final email and device name; an invalid value shows its
        // snackbar here without any request, which is what the invalid-field test relies on.
        login.get().findViewById(R.id.btn_login_ok).performClick();
        return login;
    }

    @Test
    public void registersTheDeviceWithItsPlaceThenFetchesTheCampaign() throws Exception {
        newDevice();
        // Taking the location permissions away makes the screen ask to enable location as soon as
        // it opens.
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        shows(login, "-- dialog\n  Enable location\n");
        click(DialogInterface.BUTTON_POSITIVE);
        // The GPS provider that the app then uses needs the fine location permission.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(login.get()).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is delivered by hand to the activity's permission callback, as the system
        // would deliver it after the user allowed it.
        login.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        EditText email = (EditText) login.get().findViewById(R.id.tva_login_name);
        email.setText("kiosk@brand.example");
        // Moving on from the email field starts the email check, whose reply greets the account by
        // name.
        email.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        shows(login, "  kiosk@brand.example\n  Welcome, Brand. Enter your password and a name for this device.\n");
        // A password with a character that separates query values reaches the dashboard whole.
        dashboard.write("accounts.json", dashboard.read("accounts.json").replace("brand2024", "brand&2024"));
        ((EditText) login.get().findViewById(R.id.tva_login_pwd)).setText("brand&2024");
        ((EditText) login.get().findViewById(R.id.tva_login_code)).setText("Kiosk 1");
        login.get().findViewById(R.id.btn_login_ok).performClick();
        shows(login, "-- dialog\n  Alert\n  This device is registered with Brand\n");
        // The stored device carries the typed name and the simulated fix as "latitude,longitude".
        assertTrue(dashboard.read("devices.json"), dashboard.read("devices.json").contains("\"deviceName\" : \"Kiosk 1\",\n    \"appLocation\" : \"12.5,77.25\""));
        click(DialogInterface.BUTTON_POSITIVE);
        // After the alert, the camera screen opens within 5 s, once the frames are in.
        assertEquals(".RecordVideo", opened(next(login, 5)));
        assertTrue(PreferenceStore.getInstance().isRegistered());
        assertEquals("[frame_land.png, frame_port.png, thanks.png]", images());
        // Destroying the screen must unregister its location updates; the assertion then finds no
        // listener left.
        login.pause().stop().destroy();
        assertTrue(shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void eachInvalidFieldShowsItsSnackbarAndNothingIsSent() throws Exception {
        newDevice();
        // Each row holds the email, the password, the device name and the snackbar expected; a
        // four-character password fails, so at least five are needed.
        String[][] cases = {
                {"kiosk@brand", "brand2024", "Kiosk 1", "Please enter a valid email address."},
                {"kiosk@brand.example", "abcd", "Kiosk 1", "The password must be longer than 4 characters."},
                {"kiosk@brand.example", "brand2024", "", "Please enter a name for this device."}};
        for (String[] form : cases) {
            // Each case builds a fresh login screen, so a snackbar from an earlier case cannot
            // satisfy this one.
            ActivityController<LoginActivity> login = logIn(form[0], form[1], form[2]);
            shows(login, form[3]);
            // Within a second, nothing opens, no dialog appears and devices.json is never created,
            // so no request was made.
            assertNull(next(login, 1));
            assertFalse(screen(login).contains("-- dialog"));
            assertFalse(new File(dashboard.data, "devices.json").exists());
        }
    }

    @Test
    public void registrationRepliesShowTheirMessageAndGoOnAsEachSays() throws Exception {
        newDevice();
        String accounts = dashboard.read("accounts.json");
        // email, password, company the device is already with, campaign status ("" = the app's access token refused), message, then the campaign's message
        String[][] cases = {
                {"events@other.example", "other2024", "", "active", "This device is registered with Other Brand. No campaign has been assigned to it yet.", ""},
                {"kiosk@brand.example", "brand2024", "kiosk@brand.example", "completed", "This device is already registered with Brand", "This campaign is not active any more."},
                {"kiosk@brand.example", "brand2024", "events@other.example", "paused", "This device has moved to Brand from events@other.example", "No campaign is assigned to this device."},
                {"kiosk@brand.example", "brand2025", "", "active", "Wrong email or password", null},
                {"kiosk@brand.example", "brand2024", "", "", "Access denied: this account may not register this device.", null}};
        for (String[] reply : cases) {
            // Each case starts unregistered and with an empty device list, so the previous case
            // leaves nothing behind.
            PreferenceStore.getInstance().setRegistered(false);
            dashboard.write("devices.json", "{}");
            // A non-empty third column registers kiosk-1 with that account first, which produces
            // the already-registered and moved replies.
            if (!reply[2].isEmpty()) dashboard.server.registerDevice("kiosk-1", reply[2]);
            dashboard.server.setCampaign("status", reply[3]);
            // When the status column is empty, the token in accounts.json is changed so that it no
            // longer matches the app's, and the server refuses.
            dashboard.write("accounts.json", reply[3].isEmpty() ? accounts.replace("YOUR_ACCESS_TOKEN", "ANOTHER_TOKEN") : accounts);
            ActivityController<LoginActivity> login = logIn(reply[0], reply[1], "Kiosk 1");
            shows(login, "-- dialog\n  Alert\n  " + reply[4]);
            click(DialogInterface.BUTTON_POSITIVE);
            // Only a registration that went through and has a campaign message shows a second
            // alert.
            if (reply[5] != null && !reply[5].isEmpty()) {
                shows(login, "-- dialog\n  Alert\n  " + reply[5]);
                click(DialogInterface.BUTTON_POSITIVE);
            }
            // A null last column marks a refused login: for example, after Wrong email or password
            // the screen stays open and isRegistered stays false; every other row finishes the
            // screen and registers the device.
            assertEquals(reply[4], reply[5] != null, login.get().isFinishing());
            assertEquals(reply[4], reply[5] != null, PreferenceStore.getInstance().isRegistered());
        }
    }

    @Test
    public void deviceWithItsFilesAndACampaignWithoutHorizontalFrameGoesOn() throws Exception {
        newDevice();
        // An empty horizontal frame means the campaign has only a portrait frame to fetch.
        dashboard.server.setCampaign("horizontal_frame", "");
        image("thanks.png");
        image("frame_port.png");
        ActivityController<LoginActivity> login = logIn("kiosk@brand.example", "brand2024", "Kiosk 1");
        shows(login, "This device is registered with Brand");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(".RecordVideo", opened(next(login, 5)));
        // Thanks and the portrait frame were already on the device, and the empty horizontal name
        // leaves a trailing space.
        assertEquals("thanks.png frame_port.png ", names());
    }

    @Test
    public void framesAreAllFetchedBeforeTheCameraOpensOnceAndNeverBehindTheAd() throws Exception {
        newDevice();
        // Serving the landscape frame slowly tests that the camera does not open before that last
        // download ends.
        dashboard.slowHorizontalFrame();
        ActivityController<LoginActivity> login = logIn("kiosk@brand.example", "brand2024", "Kiosk 1");
        shows(login, "-- dialog");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(".RecordVideo", opened(next(login, 10)));
        // By the time the camera opens, all three names are stored.
        assertEquals("thanks.png frame_port.png frame_land.png", names());
        // No second screen starts within two more seconds, so the camera opened only once.
        assertNull(next(login, 2));
        File folder = app().getDir("Images", Context.MODE_PRIVATE);
        // Emptying the folder makes the second login download everything again, this time with the
        // ad showing.
        for (String name : folder.list()) new File(folder, name).delete();
        dashboard.server.setCampaign("default_ad", "Splash Screen");
        login = logIn("kiosk@brand.example", "brand2024", "Kiosk 1");
        shows(login, "-- dialog");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(".AdActivity", opened(next(login, 5)));
        // While the ad is up, nothing else starts for 10 s, yet the three files still arrive.
        assertNull(next(login, 10));
        assertEquals("[frame_land.png, frame_port.png, thanks.png]", images());
    }

    @Test
    public void aFrameTheDashboardDoesNotServeShowsAnErrorAndTheCameraWaits() throws Exception {
        newDevice();
        dashboard.server.setCampaign("horizontal_frame", "gone.png");
        ActivityController<LoginActivity> login = logIn("kiosk@brand.example", "brand2024", "Kiosk 1");
        shows(login, "-- dialog");
        click(DialogInterface.BUTTON_POSITIVE);
        // The failed download of gone.png shows the server-unreachable alert instead of opening
        // the camera.
        shows(login, "-- dialog\n  Alert\n  Cannot reach the server.");
        assertNull(next(login, 1));
        // Only the two files the dashboard does serve are saved.
        assertEquals("[frame_port.png, thanks.png]", images());
    }

    @Test
    public void locationTurnedOffAsksToOpenItsSettings() throws Exception {
        newDevice();
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // With both location providers off, the screen offers to open the location settings.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        shows(login, "-- dialog\n  Enable location\n");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, opened(next(login, 1)));
    }
}
