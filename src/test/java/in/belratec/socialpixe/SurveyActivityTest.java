/*
 * Checks that SurveyActivity loads a survey from the local dashboard, keeps each answer with its
 * own question while list and grid views are recycled, posts the answers in question order, and
 * shows a dialog when it is offline or refused. setUp registers the device, leaves an upload for
 * guest 1 on the server, and logs that guest in, so answers for userid 1 are accepted. Tests write
 * survey.json before building the activity, drive the RecyclerView by scrolling until a position
 * has a view and clicking views by their text, then compare answers.json as the server saved it.
 */
package in.belratec.socialpixe;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import in.belratec.socialpixe.network.model.Login;
import unnamed.PreferenceStore;
import unnamed.SessionStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    @Rule
    public SplashActivityTest.Dashboard dashboard = new SplashActivityTest.Dashboard();

    @Before
    public void setUp() throws Exception {
        dashboard.server.registerDevice("kiosk-1", "kiosk@brand.example");
        PreferenceStore.getInstance().setDeviceClient("kiosk-1");
        // As UploadActivity leaves it: the dashboard kept guest 1's upload and answered userID 1.
        new File(dashboard.data, "uploads/1").mkdirs();
        dashboard.write("uploads/1/fields.json", "{}");
        login("1");
    }

    @Test
    public void answersArePostedThenThanksOpens() throws Exception {
        ActivityController<SurveyActivity> controller = Robolectric.buildActivity(SurveyActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rvSurvey);
        waitFor(controller, list);
        click(list, 0, "Social media");
        click(list, 1, "Bags");
        click(list, 1, "Watches");
        // item() only works for a position that has a view holder, so the third question is
        // scrolled into view first.
        scroll(list, 2);
        ((EditText) item(list, 2).findViewById(R.id.editTextInput)).setText("Great");

        controller.get().findViewById(R.id.btnSubmit).performClick();
        waitFor(controller, null);
        assertEquals(ThanksActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        // The checkbox answer joins the ticked options with commas, for example "Bags,Watches".
        assertEquals("[{\"formid\":\"1\",\"userid\":\"1\",\"formdata\":[{\"answer\":\"Social media\",\"id\":\"1\"},"
                + "{\"answer\":\"Bags,Watches\",\"id\":\"2\"},{\"answer\":\"Great\",\"id\":\"3\"}]}]", saved());
    }

    @Test
    public void answersSurviveScrollingAndArePostedInQuestionOrder() throws Exception {
        // Question ids run from 8 down to 1, so the posted order shows that answers follow list
        // order and not id.
        String colours = "\"Red\",\"Green\",\"Blue\"", products = "\"Shoes\",\"Bags\",\"Watches\"";
        survey(question("8", "checkboxes", products), question("7", "shortanswer", ""), question("6", "singlechoice", colours),
                question("5", "singlechoice", colours), question("4", "singlechoice", colours), question("3", "singlechoice", colours),
                question("2", "shortanswer", ""), question("1", "checkboxes", products));
        ActivityController<SurveyActivity> controller = Robolectric.buildActivity(SurveyActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rvSurvey);
        waitFor(controller, list);
        click(list, 0, "Bags");
        click(list, 0, "Watches");
        ((EditText) item(list, 1).findViewById(R.id.editTextInput)).setText("first");

        // Scrolled step by step, the items' views are recycled and bound to other questions.
        scroll(list, 7);
        ((EditText) item(list, 6).findViewById(R.id.editTextInput)).setText("second");
        click(list, 7, "Shoes");
        scroll(list, 0);
        // The view bound again to position 1 after scrolling back must show the text typed before
        // scrolling.
        assertEquals("first", ((EditText) item(list, 1).findViewById(R.id.editTextInput)).getText().toString());
        click(list, 0, "Shoes");

        controller.get().findViewById(R.id.btnSubmit).performClick();
        waitFor(controller, null);
        // "Shoes,Bags,Watches" although Shoes was ticked last, so ticked options come in the
        // options' order and not click order; single-choice questions left unanswered are posted
        // with a null answer.
        assertEquals("[{\"formid\":\"1\",\"userid\":\"1\",\"formdata\":[{\"answer\":\"Shoes,Bags,Watches\",\"id\":\"8\"},"
                + "{\"answer\":\"first\",\"id\":\"7\"},{\"answer\":null,\"id\":\"6\"},{\"answer\":null,\"id\":\"5\"},"
                + "{\"answer\":null,\"id\":\"4\"},{\"answer\":null,\"id\":\"3\"},{\"answer\":\"second\",\"id\":\"2\"},"
                + "{\"answer\":\"Shoes\",\"id\":\"1\"}]}]", saved());
    }

    /**
     * Native graphics measure the wrapped text, so the long option really makes its row taller and
     * the grid has to scroll.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tickedOptionSurvivesScrollingTheOptions() throws Exception {
        // The long option wraps to a taller row, so the options scroll and their views are reused.
        survey(question("1", "checkboxes", "\"Shoes\",\"Bags and belts and wallets and all else you carry every day\",\"Watches\",\"Hats\",\"Socks\",\"Ties\""));
        ActivityController<SurveyActivity> controller = Robolectric.buildActivity(SurveyActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rvSurvey);
        waitFor(controller, list);
        click(list, 0, "Shoes");
        ((GridView) item(list, 0).findViewById(R.id.optionsGrid)).scrollListBy(1000);
        shadowOf(Looper.getMainLooper()).idle();
        click(list, 0, "Socks");

        controller.get().findViewById(R.id.btnSubmit).performClick();
        waitFor(controller, null);
        assertEquals("[{\"formid\":\"1\",\"userid\":\"1\",\"formdata\":[{\"answer\":\"Shoes,Socks\",\"id\":\"1\"}]}]", saved());
    }

    @Test
    public void surveyWithoutQuestionsClosesTheScreen() throws Exception {
        // No arguments give an empty survey_form_features array.
        survey();
        ActivityController<SurveyActivity> controller = Robolectric.buildActivity(SurveyActivity.class).setup();
        waitFor(controller, null);
        assertTrue(controller.get().isFinishing());
        // An empty survey closes the screen with no dialog and no next screen.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void offlineOrRejectedShowsItsDialogAndStays() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<SurveyActivity> offline = Robolectric.buildActivity(SurveyActivity.class).setup();
        // Offline, the no-internet dialog shows as soon as the screen is set up, and the screen
        // stays open.
        assertEquals(offline.get().getString(R.string.no_internet), dialogMessage(offline));
        assertFalse(offline.get().isFinishing());

        // Online again, the answers of a guest the dashboard has no upload for are refused.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        login("2");
        ActivityController<SurveyActivity> controller = Robolectric.buildActivity(SurveyActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rvSurvey);
        waitFor(controller, list);
        controller.get().findViewById(R.id.btnSubmit).performClick();
        // The offline dialog is still the latest, so the loop waits, up to 250 steps of 20 ms, for
        // a new dialog to replace it.
        Dialog offlineDialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() == offlineDialog; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(controller.get().getString(R.string.error_msg), dialogMessage(controller));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());
        // A refused post leaves no answers file on the server.
        assertFalse(new File(dashboard.data, "answers.json").exists());
    }

    private static void login(String userID) {
        Login login = new Login();
        // Code "200" with a user id makes the session look like a successful login.
        login.setCode("200");
        login.setUserID(userID);
        SessionStore.getInstance().setLogin(login);
    }

    /**
     * values is put into the JSON array as it is, so callers quote each option; an empty string
     * gives an empty array.
     */
    private static String question(String id, String type, String values) {
        return "{\"question_id\":\"" + id + "\",\"question\":\"Question " + id + "\",\"field_type\":\"" + type
                + "\",\"field_values\":[" + values + "],\"displayed\":true}";
    }

    /** Replaces the dashboard's survey with these questions. */
    private void survey(String... questions) throws Exception {
        dashboard.write("survey.json", "{\"survey_form_id\":\"1\",\"survey_form_features\":[" + String.join(",", questions) + "]}");
    }

    private String saved() throws Exception {
        // Parsing and printing the file normalizes its layout, so the tests compare content and
        // not spacing.
        return new ObjectMapper().readTree(new File(dashboard.data, "answers.json")).toString();
    }

    /** Lets the app go on until the list shows its questions (list given) or the screen moves on. */
    private static void waitFor(ActivityController<SurveyActivity> controller, RecyclerView list) throws Exception {
        // Up to 250 steps of 20 ms real time; on timeout it returns without failing, and the
        // assertions that follow report the problem.
        for (int i = 0; i < 250; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (list != null ? list.getChildCount() > 0 : controller.get().isFinishing()) {
                return;
            }
        }
    }

    private static void scroll(RecyclerView list, int position) {
        while (list.findViewHolderForAdapterPosition(position) == null) {
            // Moves 150 px per step, up when aiming for the first position and down otherwise,
            // idling so the list lays out the new views.
            list.scrollBy(0, position == 0 ? -150 : 150);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static View item(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(RecyclerView list, int position, String text) {
        ArrayList<View> views = new ArrayList<>();
        // Finds the views whose text contains the given text, ignoring case, and clicks the first
        // one found.
        item(list, position).findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    private static String dialogMessage(ActivityController<SurveyActivity> controller) {
        // Idling first lets a dialog that was posted but not yet shown appear before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
