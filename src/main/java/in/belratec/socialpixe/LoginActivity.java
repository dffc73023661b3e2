/*
 * Drives the sign-in screen from typed credentials to either the video recorder or the ad screen.
 * A button tap runs attemptLogin, which validates the fields and sends a registration request; the
 * server's code chooses whether to stop, report, or go on to fetchCampaign. fetchCampaign stores
 * the campaign's image URLs in PreferenceStore, checks which image files already exist locally,
 * and either downloads the missing ones on a background thread, broadcasts a download action, or
 * moves straight to the camera and microphone permission step. When the last pending download
 * succeeds, requestRecordPermissions runs on the UI thread, and once both permissions are held
 * RecordVideo is started and this screen finishes. Location is gathered in the background from the
 * start so that a "lat,lon" string is ready to send with the login request.
 */
package in.belratec.socialpixe;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;

import in.belratec.socialpixe.Utils.Utils;
import in.belratec.socialpixe.network.DownloadReceiver;
import in.belratec.socialpixe.network.NetworkChangeReceiver;
import in.belratec.socialpixe.network.model.Campaign;
import in.belratec.socialpixe.network.model.Login;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import android.support.v7.app.AlertDialog;
import unnamed.NetworkUtils;
import unnamed.ApiUrlBuilder;
import unnamed.ApiJsonRequest;
import android.support.v4.content.PermissionChecker;
import unnamed.PreferenceStore;
import unnamed.RequestQueueManager;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;
import unnamed.SessionStore;

/**
 * A login screen that offers  registration and campaign loading
 */
public class LoginActivity extends AppCompatActivity implements NetworkChangeReceiver.NetworkListener {

    /**
     * Created and registered in onResume and unregistered in onPause, so download broadcasts sent
     * from fetchCampaign are only received while this screen is in the foreground.
     */
    private BroadcastReceiver downloadCompleteReceiver;
    private EditText codeField;
    /**
     * Holds only the most recent dialog built by showDialog; the network callbacks use it to avoid
     * stacking connection-error dialogs and to dismiss one when the connection returns.
     */
    private AlertDialog dialog;
    private View formView;
    private EditText emailField;
    private TextView messageView;
    private View progressView;
    private EditText passwordField;
    private TextView passwordToggle;
    private Button loginButton;
    private NetworkChangeReceiver networkReceiver;
    private final int timeoutMs = 5000;
    /**
     * Count of image downloads not yet finished in the current downloadAssets run; set on the
     * download thread and decremented after each successful file write, and the permission step
     * fires when it drops below one.
     */
    private int pendingDownloads = 0;
    /**
     * Lets only one email-validation request be outstanding at a time; every exit path of
     * requestMessage, including its callbacks, clears it again.
     */
    private boolean requestInFlight;
    /**
     * Latitude and longitude joined by a comma; stays null until a last-known fix or a listener
     * update arrives, and is passed as is to the login request.
     */
    private String location;
    /**
     * Kept so onDestroy can remove the same listener from the LocationManager.
     */
    private LocationListener locationListener;
    /**
     * Overwrites the activity's location string with every update from the provider chosen in
     * requestLocation; the status and provider callbacks are intentionally empty.
     */
    class LocationUpdateListener implements LocationListener {
        private LocationUpdateListener() {
        }

        @Override
        public void onLocationChanged(Location location) {
            String lat = String.valueOf(location.getLatitude());
            String lon = String.valueOf(location.getLongitude());
            // Writes to the outer field, so a login attempted after this point sends the newer
            // position; for example 12.5 and 77.25 become "12.5,77.25".
            LoginActivity.this.location =  lat+","+lon;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
    /**
     * Takes string resource ids rather than text and builds the dialog on the UI thread, so it can
     * be called from any thread; unlike showDialog it does not store the dialog in the shared
     * field.
     */
    private void showAlert(final int title,final int message,final DialogInterface.OnClickListener listener) {
        try{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                     new AlertDialog.Builder(LoginActivity.this, R.style.DialogTheme).setMessage(getString(message))
                            .setTitle(getString(title)).setPositiveButton(getString(android.R.string.ok), listener).create().show();


                }
            });}catch(Exception exp){}
    }

    /**
     * Runs on the download thread started by downloadAssets and fetches one image into the private
     * "Images" directory; type selects which stored name is updated afterwards: 0 for the thanks
     * image, 1 for the vertical frame, 2 for the horizontal frame.
     */
    private void downloadFile(final int type,final String fileName, String fileUrl)
    {
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            ContextWrapper cw = new ContextWrapper(MyApplication.getAppContext());
            File directory = cw.getDir("Images", Context.MODE_PRIVATE);
            // The directory path is saved as the frame local path before the response is checked,
            // and fetchCampaign later builds local file paths from this value.
            Uri dirPath = Uri.parse(directory.getAbsolutePath());
            PreferenceStore.getInstance().setFrameLocalPath(dirPath.toString());
            File file = new File(directory, fileName);

            // Only a 200 response writes the file; any other status leaves pendingDownloads
            // unchanged and shows the connection error, so the permission step is not reached in
            // this run.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                FileOutputStream fos = new FileOutputStream(file);

                InputStream is = urlConnection.getInputStream();

                // Copies the body in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                while ((bufferLength = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, bufferLength);
                }
                fos.close();
                is.close();
                // Decremented only after the file is fully written and closed, so the count
                // reflects completed files.
                pendingDownloads--;
                if (type == 2)
                    PreferenceStore.getInstance().setFrameHorizontalName(fileName);
                else if(type == 1)
                    PreferenceStore.getInstance().setFrameVerticalName(fileName);
                else if (type == 0)
                    PreferenceStore.getInstance().setThanksImage(fileName);
                // Downloads in one run happen one after another on the same thread, so with
                // vertical, horizontal and thanks images the count goes 3, 2, 1, 0 and only the
                // last success moves on.
                if (pendingDownloads < 1)
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the UI thread because permission dialogs and activity
                            // starts must not run on the download thread; skipped if the screen is
                            // already finishing.
                            if (!isFinishing()) requestRecordPermissions();
                        }
                    });
                }
            } else if (!isFinishing())
                showDialog(getString(R.string.internet_err), null);
        }catch(Exception exp){

            exp.printStackTrace();
            // Any exception, such as a malformed URL or a failed connection, is handled the same
            // way as a non-200 response.
            if (!isFinishing()) showDialog(getString(R.string.internet_err), null);
        }
    }



    /**
     * Shows a non-cancelable dialog with the shared title, so the user must press OK, which runs
     * the given listener or just closes when the listener is null.
     */
    private void showDialog(final String message, final DialogInterface.OnClickListener listener) {
        try{
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored in the field so onNetworkConnected can dismiss it and
                // onNetworkDisconnected can tell whether one is already visible.
                dialog = new AlertDialog.Builder(LoginActivity.this, R.style.DialogTheme)
                        .setTitle(R.string.alert_title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, listener)
                        .show();

               }
        });}catch(Exception exp){}
    }

    /**
     * Sends the registration request with the user name, location string and password built into a
     * GET URL, and branches on the response code to finish, fetch the campaign, or show the
     * server's message.
     */
    private void login(final String userName, String location, String password) {
        try{
        if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
            // The form is hidden while the request is pending; each response branch below restores
            // it with showProgress(false).
            showProgress(true);
            final String url = ApiUrlBuilder.getInstance().registrationUrl(userName, location, password);
            final ApiJsonRequest jrequest = new ApiJsonRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // A parse failure only prints the stack trace and leaves login null,
                            // which the else branch treats as a failed login.
                            ObjectMapper mapper = new ObjectMapper();
                            Login login = null;
                            try {
                                login = mapper.readValue(jsonObject.toString(), Login.class);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (login != null) {
                                // Code "100": marks the device registered now, and on OK saves the
                                // user name and closes this screen without loading a campaign.
                                if (login.getCode().equalsIgnoreCase("100")) {
                                    PreferenceStore.getInstance().setRegistered(true);
                                    showDialog(login.getMessage(), new DialogInterface.OnClickListener(){
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            PreferenceStore.getInstance().setUsername(userName);
                                            LoginActivity.this.finish();
                                        }
                                    });
                                } else if (login.getCode().equalsIgnoreCase("200")) {
                                   showDialog(login.getMessage(), new DialogInterface.OnClickListener(){
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            PreferenceStore.getInstance().setRegistered(true);
                                            PreferenceStore.getInstance().setUsername(userName);
                                            fetchCampaign();

                                        }
                                    });
                                } else if (login.getCode().equalsIgnoreCase("400")) {
                                    PreferenceStore.getInstance().setRegistered(true);
                                    showDialog(login.getMessage(), new DialogInterface.OnClickListener(){
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            PreferenceStore.getInstance().setUsername(userName);
                                            fetchCampaign();


                                        }
                                    });
                                } else if (login.getCode().equalsIgnoreCase("600")) {
                                    PreferenceStore.getInstance().setRegistered(true);
                                    showDialog(login.getMessage(), new DialogInterface.OnClickListener(){
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            PreferenceStore.getInstance().setUsername(userName);
                                            fetchCampaign();


                                        }
                                    });
                                } else {
                                    // Any other code shows the server's message only and leaves
                                    // the registered flag unchanged.
                                    showDialog(login.getMessage(), null);
                                }
                                showProgress(false);
                            } else {
                                // A response that could not be parsed clears the registered flag
                                // and makes the form fields usable again so the user can retry.
                                PreferenceStore.getInstance().setRegistered(false);
                                emailField.setVisibility(View.VISIBLE);
                                passwordField.setVisibility(View.VISIBLE);
                                loginButton.setVisibility(View.VISIBLE);

                                emailField.setEnabled(true);
                                passwordField.setEnabled(true);
                                loginButton.setEnabled(true);

                                showProgress(false);
                                showDialog(getString(R.string.error_login_fail), null);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // On a request error the registered flag is cleared and the form is
                            // fully restored; an HTTP 403 from the server gets its own message,
                            // everything else, including no network response at all, gets the
                            // generic login failure.
                            PreferenceStore.getInstance().setRegistered(false);
                            showProgress(false);

                            emailField.setEnabled(true);
                            passwordField.setEnabled(true);
                            loginButton.setEnabled(true);
                            emailField.setVisibility(View.VISIBLE);
                            passwordField.setVisibility(View.VISIBLE);
                            loginButton.setVisibility(View.VISIBLE);
                            if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                                showDialog(getString(R.string.forbbiden_err), null);
                            } else {
                                showDialog(getString(R.string.error_login_fail), null);
                            }

                        }
                    }

            );
            // Each attempt may wait up to 30000 ms, with Volley's default retry count and backoff
            // multiplier.
            jrequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueueManager.getInstance(MyApplication.getAppContext()).addToRequestQueue(jrequest);
        } else {
            // Without a network the request is never queued and the form stays visible.
            showProgress(false);
            showDialog(getString(R.string.internet_err), null);
        }
    }catch(Exception exp){emailField.setVisibility(View.VISIBLE);
        passwordField.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.VISIBLE);}
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            // The short animation duration comes from the platform resources so the fade matches
            // system timing.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // Visibility is set before the fade as well as at its end, so the form and button
            // disappear or appear immediately and the alpha change only softens it.
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
            loginButton.setVisibility(show ? View.GONE : View.VISIBLE);
            formView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    formView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            // The progress view is driven exactly opposite to the form: visible and fading in
            // while waiting, gone and faded out otherwise.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            // On older platform versions the same swap is done without any animation.
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
            loginButton.setVisibility(show ? View.GONE : View.VISIBLE);

        }
    }

    /**
     * Returns false for null or empty input, otherwise checks the whole string against the
     * platform's email pattern.
     */
    private boolean isValidEmail(String email) {
        if (email == null || TextUtils.isEmpty(email))
            return false;
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Two-button confirmation used for the permission rationale: OK runs the listener, Cancel only
     * closes the dialog.
     */
    private void  showConfirmDialog(final String message,final DialogInterface.OnClickListener listener ){
        try{
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new AlertDialog.Builder(LoginActivity.this,
                        R.style.DialogTheme)
                        .setMessage(message).setPositiveButton("OK", listener)
                        .setNegativeButton("Cancel", null)
                        .create()
                        .show();
            }
        });}catch(Exception exp){}
    }

    /**
     * Checks connectivity before starting the download thread, so no thread is started while
     * offline and the connection error is shown instead.
     */
    private void fetchAssets(final boolean thanks) {
        try{
        if (NetworkUtils.isNetworkAvailable(this)) {
            downloadAssets(thanks);
        } else {
            showDialog(getString(R.string.internet_err), null);
        }}catch(Exception exp){}
    }

    /**
     * Accepts only passwords longer than four characters: "abcd" fails and "abcde" passes;
     * attemptLogin skips this check for an empty password.
     */
    private boolean isValidPassword(String pass) {
        if (pass.length() > 4)
            return true;
        return false;
    }

    /**
     * Asks the server to validate the email and shows the returned message under the form; it is
     * called from the email field's editor action and before every change to the password field.
     */
    private void requestMessage(String email) {
        try {
            // A call while a request is pending returns at once, so typing a long password sends
            // at most one request at a time.
            if (requestInFlight)
                return;
            if (NetworkUtils.isNetworkAvailable(this)) {
                requestInFlight = true;
                String url = ApiUrlBuilder.getInstance().emailValidationUrl(email);
                final ApiJsonRequest jrequest = new ApiJsonRequest(Request.Method.GET, url, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                requestInFlight = false;
                                // A null response leaves the message empty, which fails to parse
                                // and leaves login null, so nothing is shown.
                                String message = "";
                                if (jsonObject != null)
                                    message = jsonObject.toString();
                                ObjectMapper mapper = new ObjectMapper();
                                Login login = null;
                                try {
                                    login = mapper.readValue(message, Login.class);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (login != null) {
                                    // Only the message text is used here; the response code is not
                                    // checked.
                                    messageView.setVisibility(View.VISIBLE);
                                    messageView.setText(login.getMessage());
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                requestInFlight = false;
                                showDialog(getString(R.string.internet_err), null);
                            }
                        }

                );
                jrequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                RequestQueueManager.getInstance(MyApplication.getAppContext()).addToRequestQueue(jrequest);
            } else {
                // Without a network the guard is cleared straight away so a later call can try
                // again.
                requestInFlight = false;
                showProgress(false);
                showDialog(getString(R.string.internet_err), null);
            }
        } catch (Exception exp) {
            requestInFlight = false;
        }
    }

    /**
     * Counts the downloads first and then fetches them one after another on a new thread, so the
     * count is complete before any download can decrement it.
     */
    private void downloadAssets(final boolean thanks) {
        Thread downloadThread =
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String localFileName;
                        // Reset on every run, so a run left unfinished by an earlier failure does
                        // not carry over its count.
                        pendingDownloads = 0;
                        if (!PreferenceStore.getInstance().getFrameVerticalUri().isEmpty()) pendingDownloads++;
                        if (!PreferenceStore.getInstance().getFrameHorizontalUri().isEmpty()) pendingDownloads++;
                        // The thanks image is counted and fetched only when asked for and when its
                        // URL is stored; the frames are counted above and fetched below whenever
                        // their URLs are stored.
                        if (thanks && !PreferenceStore.getInstance().getThanksImageUri().isEmpty()) {
                            // The local file name is guessed from the URL, and fetchCampaign
                            // guesses the same name to test whether the file already exists.
                            localFileName = URLUtil.guessFileName(PreferenceStore.getInstance().getThanksImageUri(), null, null);
                            pendingDownloads++;
                            downloadFile(0,localFileName, PreferenceStore.getInstance().getThanksImageUri());
                        }
                        if (!PreferenceStore.getInstance().getFrameVerticalUri().isEmpty()) {
                            String urlPath = PreferenceStore.getInstance().getFrameVerticalUri();
                            localFileName = URLUtil.guessFileName(urlPath, null, null);
                            downloadFile(1,localFileName, urlPath);

                        }

                        if (!PreferenceStore.getInstance().getFrameHorizontalUri().isEmpty()) {
                            String urlPath = PreferenceStore.getInstance().getFrameHorizontalUri();
                            localFileName = URLUtil.guessFileName(urlPath, null, null);
                            downloadFile(2,localFileName, urlPath);

                        }
                    }
                });
        downloadThread.start();
    }

    /**
     * Long snackbar with white text on the app's default background colour, anchored to the
     * content root of this screen.
     */
    private void showSnackbar(String message) {
        Snackbar bar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        View view = bar.getView();
        TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
        view.setBackgroundColor(getResources().getColor(R.color.colorDefaultBackground));
        bar.show();
    }

    /**
     * Validates password, email and device code in that order and starts the login only if all
     * pass; each failure shows a snackbar, so several can be posted in one tap.
     */
    private void attemptLogin() {

        // Reset errors.
        emailField.setError(null);
        passwordField.setError(null);

        // The device code is read here and, when non-empty, saved to PreferenceStore even if other
        // fields fail, so it survives a rejected attempt.
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        String deviceCode = codeField.getText().toString();
        boolean cancel = false;
        View focusView = null;
        // An empty password passes this check; only a non-empty one of four characters or fewer is
        // rejected.
        if (!TextUtils.isEmpty(password) && !isValidPassword(password)) {
            showSnackbar(getString(R.string.error_invalid_password));
            focusView = passwordField;
            cancel = true;
        }

        // check for a valid email address.
        if (TextUtils.isEmpty(email) || !isValidEmail(email)) {
            showSnackbar(getString(R.string.error_invalid_email));
            // Each failed check overwrites focusView, so the last failing field in the order
            // password, email, device code gets focus.
            focusView = emailField;
            cancel = true;
        }
        if (TextUtils.isEmpty(deviceCode)) {
            showSnackbar(getString(R.string.error_set_device_name));
            focusView = codeField;
            cancel = true;
        } else {
            PreferenceStore.getInstance().setDeviceName(deviceCode);
        }


        // focusView is non-null whenever cancel is true, because every branch that sets cancel
        // also sets it.
        if (cancel) {
            // There was an error; don't attempt login and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            login(email, location, password);
        }
    }

    /**
     * Loads the campaign and decides how this screen ends: a not-active or unknown code shows a
     * message and finishes, and a code "200" campaign leads to downloads, the permission step, or
     * the ad screen.
     */
    private void fetchCampaign() {
        try{
        if (NetworkUtils.isNetworkAvailable(this)) {
            final String url = ApiUrlBuilder.getInstance().campaignUrl();
            ApiJsonRequest jrequest = new ApiJsonRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            String response = "";
                            if (jsonObject != null) {
                                response = jsonObject.toString();
                            }
                            ObjectMapper jmapper = new ObjectMapper();
                            Campaign campaign = null;
                            try {
                                // A missing or unparseable body leaves campaign null, which is
                                // handled below by showing the login failure and finishing.
                                campaign = jmapper.readValue(response, Campaign.class);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (campaign != null) {
                                if (campaign.getCode().equalsIgnoreCase("200")) {
                                    // The campaign object is kept in SessionStore for later
                                    // screens before any file handling starts.
                                    SessionStore.getInstance().setCampaign(campaign);
                                    String frameFileName, frameFilePath, frameFileName_h, frameFilePath_h, thanksFileName, thanksFilePath;
                                    frameFileName = "";
                                    frameFilePath = "";
                                    frameFileName_h = "";
                                    frameFilePath_h = "";
                                    thanksFileName = "";
                                    thanksFilePath = "";
                                    boolean adEnabled = false;
                                    String frame = campaign.getCampaign_frame();
                                    String horizontalFrame = campaign.getHorizontal_frame();
                                    String thanksImg = campaign.getThanks_image();
                                    // The thanks and vertical frame URLs are stored as received; a
                                    // null thanks URL is then replaced with empty strings so later
                                    // isEmpty checks in downloadAssets do not see null.
                                    PreferenceStore.getInstance().setThanksImageUri(thanksImg);
                                    PreferenceStore.getInstance().setFrameVerticalUri(frame);
                                    if (thanksImg == null) {
                                        PreferenceStore.getInstance().setThanksImage("");
                                        PreferenceStore.getInstance().setThanksImageUri("");
                                    }
                                    // A null horizontal frame clears both its stored name and URL,
                                    // so the rest of this method and downloadAssets treat it as
                                    // absent.
                                    if (horizontalFrame == null) {
                                        PreferenceStore.getInstance().setFrameHorizontalName("");
                                        PreferenceStore.getInstance().setFrameHorizontalUri("");
                                    } else
                                        PreferenceStore.getInstance().setFrameHorizontalUri(horizontalFrame);
                                    PreferenceStore.getInstance().setRegistered(true);
                                    // The ad screen is used only when default_ad is present and
                                    // non-empty; null and empty both mean no ad.
                                    if (campaign.getDefault_ad() == null) {
                                        adEnabled = false;
                                    } else if (!campaign.getDefault_ad().isEmpty()) {
                                        adEnabled = true;
                                    } else {
                                        adEnabled = false;
                                    }

                                    if (!adEnabled) {
                                        // Local paths are the frame local path, a separator, and
                                        // the file name guessed from each URL, matching the names
                                        // downloadAssets gives the files.
                                        frameFileName = URLUtil.guessFileName(frame, null, null);
                                        frameFilePath = PreferenceStore.getInstance().getFrameLocalPath() + File.separator + frameFileName;
                                        thanksFileName = URLUtil.guessFileName(thanksImg, null, null);
                                        thanksFilePath = PreferenceStore.getInstance().getFrameLocalPath() + File.separator + thanksFileName;
                                        // A missing thanks image downloads every stored image,
                                        // including the frames, and returns; the permission step
                                        // then runs after the last download succeeds.
                                        if (!Utils.getInstance().checkIfFileExists(thanksFilePath)) {
                                            fetchAssets(true);
                                            return;
                                        }
                                        if (!Utils.getInstance().checkIfFileExists(frameFilePath)) {
                                            // With the vertical frame file missing, a download is
                                            // started only if a stored URL has no stored name yet;
                                            // otherwise the vertical name is recorded and the
                                            // permission step starts without downloading.
                                            if ((PreferenceStore.getInstance().getFrameVerticalName().isEmpty() && !PreferenceStore.getInstance().getFrameVerticalUri().isEmpty())
                                                    || (!PreferenceStore.getInstance().getFrameHorizontalUri().isEmpty() && PreferenceStore.getInstance().getFrameHorizontalName().isEmpty())) {
                                                fetchAssets(false);
                                            } else {
                                                PreferenceStore.getInstance().setFrameVerticalName(frameFileName);
                                                requestRecordPermissions();
                                            }
                                        } else if (PreferenceStore.getInstance().getFrameHorizontalUri().isEmpty()) {
                                            PreferenceStore.getInstance().setFrameVerticalName(frameFileName);
                                            requestRecordPermissions();
                                        } else {
                                            // With both frames in use, the horizontal file is
                                            // checked too, and both names are stored only when
                                            // both files exist.
                                            frameFileName_h = URLUtil.guessFileName(PreferenceStore.getInstance().getFrameHorizontalUri(), null, null);
                                            frameFilePath_h = PreferenceStore.getInstance().getFrameLocalPath() + File.separator + frameFileName_h;
                                            if (!Utils.getInstance().checkIfFileExists(frameFilePath_h)) {
                                                fetchAssets(false);
                                            } else {
                                                PreferenceStore.getInstance().setFrameVerticalName(frameFileName);
                                                PreferenceStore.getInstance().setFrameHorizontalName(frameFileName_h);
                                                requestRecordPermissions();
                                            }

                                        }
                                        // Reached on every branch of this path except the early
                                        // return, so the thanks image name is stored even while
                                        // frame downloads are still running.
                                        PreferenceStore.getInstance().setThanksImage(thanksFileName);

                                    } else {
                                        // Same path building as the non-ad branch, but missing
                                        // frames are requested by broadcasting the download action
                                        // instead of downloading here.
                                        frameFileName = URLUtil.guessFileName(frame, null, null);
                                        frameFilePath = PreferenceStore.getInstance().getFrameLocalPath() + File.separator + frameFileName;
                                        thanksFileName = URLUtil.guessFileName(thanksImg, null, null);
                                        thanksFilePath = PreferenceStore.getInstance().getFrameLocalPath() + File.separator + thanksFileName;
                                        Intent downloadIntent;
                                        // Only a missing thanks image uses the in-screen download;
                                        // since the screen finishes right after, the permission
                                        // step at the end of that run is skipped by its
                                        // isFinishing check.
                                        if (!Utils.getInstance().checkIfFileExists(thanksFilePath)) {
                                            fetchAssets(true);
                                        } else if (!Utils.getInstance().checkIfFileExists(frameFilePath)) {
                                            downloadIntent = new Intent("in.belratec.socialpixe.download");
                                            sendBroadcast(downloadIntent);
                                            PreferenceStore.getInstance().setThanksImage(thanksFileName);

                                        } else if (!PreferenceStore.getInstance().getFrameHorizontalUri().isEmpty()) {
                                            frameFileName_h = URLUtil.guessFileName(PreferenceStore.getInstance().getFrameHorizontalUri(), null, null);
                                            frameFilePath_h = PreferenceStore.getInstance().getFrameLocalPath() + File.separator + frameFileName_h;
                                            if (!Utils.getInstance().checkIfFileExists(frameFilePath_h)) {
                                                downloadIntent = new Intent("in.belratec.socialpixe.download");
                                                sendBroadcast(downloadIntent);
                                            }

                                            PreferenceStore.getInstance().setThanksImage(thanksFileName);
                                        }
                                        // Whatever happened above, the ad path always opens
                                        // AdActivity and closes this screen.
                                        Intent intent = new Intent(LoginActivity.this, AdActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else if (campaign.getCode().equalsIgnoreCase("300")) {
                                    showDialog(getString(R.string.notactive), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            LoginActivity.this.finish();
                                        }
                                    });
                                } else {
                                    showDialog(getString(R.string.contact_admin_for_campagin), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            LoginActivity.this.finish();
                                        }
                                    });
                                }
                            } else {
                                showDialog(getString(R.string.error_login_fail), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        LoginActivity.this.finish();
                                    }
                                });
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // A request error shows the connection error but leaves the screen
                            // open.
                            showDialog(getString(R.string.internet_err), null);
                        }
                    }

            );
            // Same 30000 ms timeout and default retries as the login request.
            jrequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueueManager.getInstance(MyApplication.getAppContext()).addToRequestQueue(jrequest);
        } else {
            showProgress(false);
            showDialog(getString(R.string.internet_err), null);
        }}catch(Exception exp){exp.printStackTrace();emailField.setVisibility(View.VISIBLE);
            passwordField.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);}
    }

    /**
     * Registers for location updates and seeds the location string from the last known fix; on API
     * 23 and above it returns at once unless fine or coarse location permission is held.
     */
    private void requestLocation() {
        if (Build.VERSION.SDK_INT >= 23 && PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Criteria crit = new Criteria();
        // A coarse, no-cost criteria is used only to ask the manager for a best provider; the
        // branches below pick GPS or network explicitly.
        crit.setAccuracy(Criteria.ACCURACY_COARSE);
        crit.setCostAllowed(false);
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationListener = new LocationUpdateListener();

            String provider = locationManager.getBestProvider(crit, false);
            locationManager.getLastKnownLocation(provider);
            boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // When both GPS and network location are off, the user is offered the system location
            // settings and no listener is registered.
            if (!gps_enabled && !network_enabled) {
                showAlert(R.string.gps_enable, R.string.gps_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent myIntent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(myIntent);
                    }
                });
            } else {
                String latitude = null;
                String longitude;
                // GPS is preferred over network when both are enabled; updates are requested every
                // 5000 ms or 1 metre of movement.
                if (gps_enabled) {
                    if (locationManager != null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER, 5000, 1, locationListener);
                        Location lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        // With no cached fix the method returns, but updates are already
                        // registered, so the listener fills in location later.
                        if (lastLocation == null) return;

                        latitude = String.valueOf(lastLocation.getLatitude());
                        longitude = String.valueOf(lastLocation.getLongitude());
                        location = latitude + "," + longitude;
                    }
                } else if (network_enabled) {
                    // Network location is used only when GPS is off, with the same 5000 ms and 1
                    // metre thresholds.
                    if (locationManager != null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER, 5000, 1, locationListener);
                        Location lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation == null) return;
                        latitude = String.valueOf(lastLocation.getLatitude());
                        longitude = String.valueOf(lastLocation.getLongitude());
                        location = latitude + "," + longitude;
                    }
                }


            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * On API 23 and above, asks for fine location through an explanatory alert first; below 23
     * permissions are granted at install time, so location is requested directly.
     */
    @TargetApi(23)
    private void checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            int locationPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (locationPermission != PackageManager.PERMISSION_GRANTED) {
                showAlert(R.string.gps_enable, R.string.gps_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Request code 1 is matched in onRequestPermissionsResult, which calls
                        // requestLocation once the permission is granted.
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                    }
                });
                // Location is not requested here when the permission is missing; it waits for the
                // permission result.
                return;
            } else
                requestLocation();
        } else {
            requestLocation();
        }
    }

    /**
     * Final step before recording: on API 23 and above it asks for camera and microphone access,
     * and once nothing is left to request it opens RecordVideo and closes this screen.
     */
    @TargetApi(23)
    private void requestRecordPermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();
        List<String> permissionsList = new ArrayList<String>();

        if (Build.VERSION.SDK_INT >= 23) {
            // permissionsList is filled only through Utils.addPermission; when that call returns
            // false, a readable name is also queued for the rationale message.
            if (!Utils.getInstance().addPermission(permissionsList, Manifest.permission.CAMERA))
                permissionsNeeded.add("Camera");
            if (!Utils.getInstance().addPermission(permissionsList, Manifest.permission.RECORD_AUDIO))
                permissionsNeeded.add("Record Audio");


            Map<String, Integer> perms = new HashMap<String, Integer>();
            // Initial
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
        }

        // Below API 23 both lists stay empty, so this branch is always taken there.
        if (permissionsList.size() == 0) {
            startActivity(new Intent(LoginActivity.this, RecordVideo.class));
            LoginActivity.this.finish();

        } else if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                showConfirmDialog(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Request code 126 is matched in onRequestPermissionsResult, which re-runs
                        // this method if both permissions end up granted.
                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                126);
                    }
                });

            } else {
                // With items to request but no rationale names, the system dialog is shown
                // directly.
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        126);
            }
        }
    }

    /**
     * Closes only the dialog last opened through showDialog, typically the connection error.
     */
    @Override
    public void onNetworkConnected() {

        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public void onNetworkDisconnected() {
        // Shows the connection error only when no showDialog dialog is currently visible, so
        // repeated disconnect events do not stack dialogs.
        if (dialog == null || (dialog != null && !dialog.isShowing())) {
            showDialog(getString(R.string.internet_err), null);
        }

    }

    /**
     * Binds the form, wires the keyboard, toggle and button handlers, starts the location
     * permission check, and pre-fills the saved user name and device name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        emailField = (EditText) findViewById(R.id.tva_login_name);
        passwordField = (EditText) findViewById(R.id.tva_login_pwd);
        codeField = (EditText) findViewById(R.id.tva_login_code);
        passwordToggle = (TextView) findViewById(R.id.toggle);
        messageView = (TextView) findViewById(R.id.login_message);
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Next, Done and no-action from the keyboard all hide the keyboard and enable the
                // login button; returning false lets the default handling continue.
                if (EditorInfo.IME_ACTION_NEXT == id || EditorInfo.IME_ACTION_DONE == id || EditorInfo.IME_ACTION_NONE == id) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                }
                return false;
            }
        });
        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Finishing the email field triggers server validation of a well-formed address,
                // or a snackbar for a malformed one.
                if (EditorInfo.IME_ACTION_NEXT == id || EditorInfo.IME_ACTION_DONE == id || EditorInfo.IME_ACTION_NONE == id) {
                    if (isValidEmail(emailField.getText().toString())) {
                        requestMessage(emailField.getText().toString());
                    } else {
                        showSnackbar(getString(R.string.error_invalid_email));
                    }
                }
                return false;
            }
        });
        // Hidden until the password field has text; afterTextChanged below toggles it.
        passwordToggle.setVisibility(View.GONE);
        passwordToggle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches that drift outside the toggle's bounds count as released, so the
                // password is only shown while the finger stays on the toggle.
                boolean outside = false;
                if (motionEvent.getX() < 0 || motionEvent.getX() > view.getWidth() || motionEvent.getY() < 0 || motionEvent.getY() > view.getHeight()) {
                    outside = true;
                }
                // Changing the input type can move the caret, so its position is saved and
                // restored around the change.
                int selection = passwordField.getSelectionStart();
                if (outside || (MotionEvent.ACTION_UP == motionEvent.getAction())) {
                    passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                passwordField.setSelection(selection);
                // Consuming every touch event keeps this view receiving the whole gesture,
                // including the final up event that hides the password.
                return true;
            }
        });
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before each change to the password, so email validation is requested on
                // typing; the in-flight guard keeps it to one request at a time.
                if (isValidEmail(emailField.getText().toString())) {
                    requestMessage(emailField.getText().toString());
                } else {
                    showSnackbar(getString(R.string.error_invalid_email));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The toggle is visible only while the password field has at least one character.
                if (s.length() > 0) {
                    passwordToggle.setVisibility(View.VISIBLE);
                } else {
                    passwordToggle.setVisibility(View.GONE);
                }

            }
        });
        loginButton = (Button) findViewById(R.id.btn_login_ok);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        // Called before formView and progressView are looked up; the alert it may show is posted
        // to the UI thread, and location handling does not touch those views.
        checkLocationPermission();
        formView = findViewById(R.id.llayout_login);
        progressView = findViewById(R.id.login_progress);
        // The button is disabled and then re-enabled with the primary colour, so it always ends up
        // usable after the saved values are filled in.
        loginButton.setEnabled(false);
        emailField.setText(PreferenceStore.getInstance().getUsername());
        codeField.setText(PreferenceStore.getInstance().getDeviceName());
        loginButton.setEnabled(true);
        loginButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates so the listener no longer writes to this activity after it is
        // destroyed.
        if (locationListener != null)
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each receiver registered in onResume is unregistered here, keeping the two calls paired
        // across pause and resume.
        if (networkReceiver != null) {
            networkReceiver.removeListener(this);
            unregisterReceiver(networkReceiver);
        }
        if (downloadCompleteReceiver != null)
            unregisterReceiver(downloadCompleteReceiver);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Location permission result: location is requested only on a grant; a denial leaves
            // location null.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                }
                break;
            case 126:
                // Both permissions default to granted and are then overwritten by the actual
                // results, so only the ones actually asked for can fail the check.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    // Re-checks permissions, which with nothing left to request leads to
                    // RecordVideo.
                    requestRecordPermissions();

                } else {
                    showSnackbar("Permission has not been granted, cannot record video");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A fresh network receiver and download receiver are created and registered on every resume,
     * matching the unregistration in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        networkReceiver.addListener(this);
        // Connectivity changes reach this activity through onNetworkConnected and
        // onNetworkDisconnected via the listener added above.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        this.downloadCompleteReceiver = new DownloadReceiver();
        // Receives the download action broadcast by fetchCampaign for missing frame files on the
        // ad path.
        IntentFilter intentDownload = new IntentFilter("in.belratec.socialpixe.download");
        registerReceiver(this.downloadCompleteReceiver, intentDownload);
    }
}
