/*
 * Drives the guest sign-up form that follows a capture, on Robolectric with native graphics,
 * against the local dashboard server. setUp leaves a registered kiosk with guest sign-up enabled,
 * using RecordVideoTest's static helpers (shoot, media, next, merged, texts, assertFramed). open
 * builds the form with the extras RecordVideo passes; fill, choose and submit then act on it the
 * way a guest would. The tests cover the terms links, the field checks, the upload of the framed
 * media with its fields, where the form goes next for each campaign and session, and the alerts
 * shown when the merge or the upload fails. submitted bundles a full valid submission, which both
 * the merge-failure and the navigation tests reuse.
 */
package in.belratec.socialpixe;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import dashboard.DashboardServer;
import unnamed.PreferenceStore;
import unnamed.SessionStore;

import static in.belratec.socialpixe.RecordVideoTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuestFormActivityTest {

    @Rule
    public SplashActivityTest.Dashboard dashboard = new SplashActivityTest.Dashboard();

    @Before
    public void setUp() throws Exception {
        // kiosk registers the device, copies both frames into the media folder and sets up the
        // cameras; campaign then loads the changed campaign into the session.
        kiosk(dashboard);
        campaign(dashboard, "is_guest_enabled", "Yes");
    }

    /** Opens the form as RecordVideo does after a capture. */
    static GuestFormActivity open(boolean photo) {
        // VideoPath carries only the base name USER; the tests write USER.mp4 or USER.jpg
        // themselves, and TypeImage tells the form which of the two to use.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuestFormActivity.class)
                .putExtra("VideoPath", USER).putExtra("FramePath", "frame_port.png").putExtra("TypeImage", photo);
        return Robolectric.buildActivity(GuestFormActivity.class, intent).setup().get();
    }

    /** Picks the item at index from the menu the view opens. */
    static void choose(GuestFormActivity form, int view, int index) {
        // Clicking the field opens an AlertDialog list, and the newest dialog is assumed to be
        // that list.
        form.findViewById(view).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
    }

    /**
     * Each call overwrites all three fields, so each check in the snackbar test starts from a full
     * set in which exactly one value is wrong.
     */
    static void fill(GuestFormActivity form, String email, String name, String phone) {
        ((EditText) form.findViewById(R.id.text_email)).setText(email);
        ((EditText) form.findViewById(R.id.text_username)).setText(name);
        ((EditText) form.findViewById(R.id.text_phone)).setText(phone);
    }

    static String submit(GuestFormActivity form) {
        // texts idles the main looper before describing the screen, so the returned text already
        // includes the snackbar this click posts.
        form.findViewById(R.id.button_submit).performClick();
        return texts(form);
    }

    @Test
    public void videoFormUploadsFramedVideoWithFieldsThenSurvey() throws Exception {
        File video = shoot(media(USER + ".mp4"));
        GuestFormActivity form = open(false);
        // The label is Next here because the campaign still leads to a survey; in the navigation
        // test, where is_survey_form is No, it reads Submit.
        assertEquals("Next", ((Button) form.findViewById(R.id.button_submit)).getText().toString());
        Spanned terms = (Spanned) ((TextView) form.findViewById(R.id.signup_terms)).getText();
        // The terms text holds exactly two links, in the order terms of use then privacy policy,
        // matching the pages array below.
        ClickableSpan[] links = terms.getSpans(0, terms.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] pages = {form.getString(R.string.terms_of_use), form.getString(R.string.privacy_policy)};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(form.findViewById(R.id.signup_terms));
            assertEquals(WebViewActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
            assertEquals(pages[i], WebViewActivity.url);
        }

        fill(form, "guest@mail.example", "Ann O'Neil", "5550100100");
        // By the field values asserted below, age index 2 gives 20-29, gender index 1 gives Female
        // and interest index 16 gives Travel.
        choose(form, R.id.text_age, 2);
        choose(form, R.id.text_gender, 1);
        choose(form, R.id.text_interest, 16);
        // Every field is valid, but the button stays disabled until the terms checkbox is ticked.
        assertFalse(form.findViewById(R.id.button_submit).isEnabled());
        ((CheckBox) form.findViewById(R.id.signup_terms_checkbox)).setChecked(true);
        assertTrue(form.findViewById(R.id.button_submit).isEnabled());
        form.findViewById(R.id.button_submit).performClick();
        // With a null text, only a started screen ends the wait, up to 30 s for the merge and the
        // upload.
        Intent next = next(form, null, 30);
        assertEquals(SurveyActivity.class.getName(), next.getComponent().getClassName());
        // The user id the dashboard returns, 1, is also the uploads folder that holds the fields
        // and the final video.
        assertEquals("1", SessionStore.getInstance().getLogin().getUserID());
        assertEquals("100%", ((TextView) form.findViewById(R.id.progress_percentage)).getText().toString());
        String fields = dashboard.read("uploads/1/fields.json");
        // The stored name has lost its apostrophe, and deviceID is the kiosk-1 client that
        // newDevice and kiosk set.
        for (String field : new String[]{"\"agegrp\" : \"20-29\"", "\"gender\" : \"Female\"", "\"interest\" : \"Travel\"",
                "\"username\" : \"Ann ONeil\"", "\"email\" : \"guest@mail.example\"", "\"phone\" : \"5550100100\"", "\"deviceID\" : \"kiosk-1\""})
            assertTrue(fields, fields.contains(field));
        assertFramed(video, new File(dashboard.data, "uploads/1/" + USER + "_final.mp4"));
    }

    @Test
    public void eachCheckShowsItsSnackbarAndStopsTheUpload() throws Exception {
        // Photo mode: a single test-pattern JPEG takes the place of the capture.
        shoot(media(USER + ".jpg"));
        GuestFormActivity form = open(true);
        assertNotNull(((ImageView) form.findViewById(R.id.preview_image_view)).getDrawable());
        ((CheckBox) form.findViewById(R.id.signup_terms_checkbox)).setChecked(true);
        // An address with no dot after the @ fails the email check, even though the other fields
        // are valid.
        fill(form, "guest@mail", "Ann", "5550100100");
        assertTrue(submit(form).contains("Please enter a valid email address."));
        fill(form, "guest@mail.example", "", "5550100100");
        assertTrue(submit(form).contains("Please enter your name."));
        // Seven digits is one short of the eight-digit minimum.
        fill(form, "guest@mail.example", "Ann", "5550100");
        assertTrue(submit(form).contains("Please enter a valid phone number of at least 8 digits."));
        fill(form, "guest@mail.example", "Ann", "5550100100");
        // Gender is left unchosen, so the choice check still fails with age and interest picked.
        choose(form, R.id.text_age, 0);
        choose(form, R.id.text_interest, 0);
        assertTrue(submit(form).contains("Please choose your age group, gender and interest."));
        // This waits for the frame merge that opening the form started, so that a late upload
        // would show up in the check below.
        merged();
        next(form, null, 1);
        // None of the refused submits reached the dashboard.
        assertFalse(new File(dashboard.data, "uploads").exists());
    }

    @Test
    public void failedMergeIsShownOnSubmitBeforeOrAfterItAndNothingIsSent() throws Exception {
        File video = media(USER + ".mp4");
        // A named pipe stands at the video path, so the merge blocks on reading it until something
        // opens the pipe for writing.
        assertEquals(0, new ProcessBuilder("mkfifo", video.getPath()).start().waitFor());
        GuestFormActivity form = open(false);
        fill(form, "guest@mail.example", "Ann", "5550100100");
        choose(form, R.id.text_age, 0);
        choose(form, R.id.text_gender, 0);
        choose(form, R.id.text_interest, 0);
        ((CheckBox) form.findViewById(R.id.signup_terms_checkbox)).setChecked(true);
        // Submitting while the merge is still blocked shows the merging notice and does not
        // upload.
        assertTrue(submit(form).contains(form.getString(R.string.mergingFrame)));
        // Opening and closing the pipe for writing gives the merge an empty input, so it fails.
        new FileOutputStream(video).close();
        // The wait ends once the failure text appears; no screen has been started by then.
        assertNull(next(form, "upload failed", 20));
        assertTrue(texts(form), texts(form).contains("-- dialog\n  Alert\n  The upload failed. Please try again.\n"));
        assertFalse(texts(form).contains(form.getString(R.string.mergingFrame)));

        // An empty JPEG fails the photo merge, and this time the submit comes after the merge has
        // ended.
        Files.write(media(USER + ".jpg").toPath(), new byte[0]);
        Intent[] next = new Intent[1];
        form = submitted(next, "upload failed");
        assertNull(next[0]);
        assertTrue(texts(form), texts(form).contains("-- dialog\n  Alert\n  The upload failed. Please try again.\n"));
        assertFalse(new File(dashboard.data, "uploads").exists());
    }

    /** Submits a filled form once the frame is merged, and returns the screen it opens or null. */
    static GuestFormActivity submitted(Intent[] next, String error) throws Exception {
        GuestFormActivity form = open(true);
        // Merging before the click means the upload starts at once rather than waiting on the
        // merge.
        merged();
        fill(form, "guest@mail.example", "Ann", "5550100100");
        choose(form, R.id.text_age, 0);
        choose(form, R.id.text_gender, 0);
        choose(form, R.id.text_interest, 0);
        ((CheckBox) form.findViewById(R.id.signup_terms_checkbox)).setChecked(true);
        form.findViewById(R.id.button_submit).performClick();
        // A non-null error text ends the wait as soon as that alert shows; without it, only a new
        // screen or the 20 s limit ends it.
        next[0] = next(form, error, 20);
        return form;
    }

    @Test
    public void submitGoesToThanksOrLoginOrShowsTheError() throws Exception {
        Intent[] next = new Intent[1];
        // With the survey turned off, a successful upload goes straight to the thanks screen.
        campaign(dashboard, "is_survey_form", "No");
        shoot(media(USER + ".jpg"));
        GuestFormActivity form = submitted(next, null);
        assertEquals("Submit", ((Button) form.findViewById(R.id.button_submit)).getText().toString());
        assertEquals(ThanksActivity.class.getName(), next[0].getComponent().getClassName());

        // When the session holds no campaign, the form sends the user back to login.
        SessionStore.getInstance().setCampaign(null);
        submitted(next, null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());

        // A client id the server has not registered gets the not-registered reply.
        PreferenceStore.getInstance().setDeviceClient("unknown-device");
        form = submitted(next, "not registered");
        assertNull(next[0]);
        assertTrue(texts(form), texts(form).contains("-- dialog\n  Alert\n  This device is not registered\n"));

        // With the server stopped, the upload cannot connect and the generic failure alert shows.
        dashboard.server.stop();
        form = submitted(next, "upload failed");
        assertNull(next[0]);
        assertTrue(texts(form), texts(form).contains("-- dialog\n  Alert\n  The upload failed. Please try again.\n"));
        // The server is started again on the same data folder, so the rule's field holds a running
        // server again.
        dashboard.server = DashboardServer.start(18089, dashboard.data);
    }
}
