/*
 * Decides where the app goes at launch, then prepares the campaign files before opening the
 * recording or ad screen. It first checks the system auto-rotate setting and may ask to be allowed
 * to turn it on. After a short delay it opens login or, for a registered device, fetches the
 * active campaign. The campaign reply is stored in SessionStore and PreferenceStore, and the
 * thanks image and frame files are looked up in the app's private "Images" directory. Missing
 * files are downloaded in sequence on a worker thread, and the shared pendingDownloads counter
 * decides when the camera permission step runs. Connectivity and download receivers are registered
 * in onResume and unregistered in onPause.
 */
package in.belratec.socialpixe;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;

import in.belratec.socialpixe.Utils.Utils;
import in.belratec.socialpixe.network.DownloadReceiver;
import in.belratec.socialpixe.network.NetworkChangeReceiver;
import in.belratec.socialpixe.network.model.Campaign;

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
import java.util.Random;

import org.json.JSONObject;

import android.support.v4.content.PermissionChecker;
import unnamed.SessionStore;
import unnamed.NetworkUtils;
import unnamed.ApiUrlBuilder;
import unnamed.RequestQueueManager;
import unnamed.PreferenceStore;
import android.support.v7.app.AlertDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import unnamed.ApiJsonRequest;

/**
 * Implements the network listener so the connectivity receiver registered in onResume can report a
 * lost connection back to this screen.
 */
public class SplashActivity extends AppCompatActivity implements NetworkChangeReceiver.NetworkListener {

    /**
     * A new instance is created and registered on every onResume and unregistered on the next
     * onPause, so at most one is registered at a time.
     */
    private NetworkChangeReceiver networkReceiver;
    /**
     * Follows the same lifecycle as networkReceiver and listens only for the download action
     * filter set up in onResume.
     */
    private BroadcastReceiver downloadReceiver;

    /**
     * Holds the last dialog built by showDialog. onNetworkDisconnected shows its own dialog only
     * while this is still null, so once any error dialog has been built, later disconnects add no
     * further dialog.
     */
    private AlertDialog alertDialog;

    /**
     * Files still to fetch in the current download run. It is reset and raised in
     * downloadPendingFiles and lowered in downloadFile after each successful copy, all on the one
     * worker thread; dropping below 1 starts the camera step.
     */
    private int pendingDownloads = 0;
    /**
     * Set once the rotation check has scheduled login or the campaign fetch. Later calls to
     * checkRotationSettings, such as the one after returning from the settings screen, then return
     * before scheduling a second navigation; onNetworkDisconnected clears it again.
     */
    private boolean navigationStarted;


    /**
     * Performs a blocking GET, so it must run off the main thread; downloadPendingFiles calls it
     * on its worker thread one file after another. The type argument selects which name key is
     * written once the file is complete: 0 for the thanks image, 1 for the vertical frame and 2
     * for the horizontal frame.
     */
    private void downloadFile(int type, String fileName, String url) {
        try {
            URL fileUrl = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) fileUrl.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            int statusCode = urlConnection.getResponseCode();

            // The same private directory as in onCreate is resolved again, so the stored local
            // path always matches the place the file is written.
            ContextWrapper contextWrapper = new ContextWrapper(MyApplication.getAppContext());

            // getDir creates the directory when it does not exist yet, so the first download needs
            // no separate setup step.
            File directory = contextWrapper.getDir("Images", Context.MODE_PRIVATE);
            Uri myPath = Uri.parse(directory.getAbsolutePath());
            PreferenceStore.getInstance().setFrameLocalPath(myPath.toString());
            File file = new File(directory, fileName);

            // A non-200 reply opens no output stream and goes straight to the error dialog. A file
            // already stored under the same name is left as it was.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                FileOutputStream fos = new FileOutputStream(file);
                InputStream inputStream = urlConnection.getInputStream();
                // Copies the body in 1024-byte chunks; read returns -1 at end of stream, which
                // ends the loop, and each write uses only the bytes actually read.
                byte[] buffer = new byte[1024];
                int bufferLength;

                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, bufferLength);
                }
                fos.close();
                inputStream.close();

                // Only a 200 response decrements the count. Any other status or an exception
                // leaves it above zero, so the camera step is not started and the error dialog
                // shows instead.
                pendingDownloads--;

                // The name key is written only after the whole body has been copied. A name
                // cleared in downloadPendingFiles therefore stays empty when the download fails.
                if (type == 1)
                    PreferenceStore.getInstance().setFrameVerticalName(fileName);
                else if (type == 2)
                    PreferenceStore.getInstance().setFrameHorizontalName(fileName);
                else if (type == 0)
                    PreferenceStore.getInstance().setThanksImage(fileName);

                // Requesting permissions is UI work, so it is posted back to the main thread. A
                // screen that has moved on to the ad already does not open the camera step.
                if (pendingDownloads < 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) requestCameraPermissions();
                        }
                    });
                }
            } else downloadFailed();
        } catch (final Exception e) {
            // Any failure, such as a malformed URL, a refused connection or an I/O error during
            // the copy, ends in the same error dialog as a bad status code.
            e.printStackTrace();
            downloadFailed();
        }
    }

    /**
     * Called from the worker thread; showDialog posts the work to the UI thread. The isFinishing
     * check avoids building a dialog for an activity that is already closing, for example after
     * the ad screen was opened. Pressing OK finishes the splash screen.
     */
    private void downloadFailed() {
        if (!isFinishing()) showDialog(getString(R.string.some_error_occurred), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
    }


    /**
     * Shows a long snackbar on the content root with white text on the app's "nice" color.
     * R.id.snackbar_text is the text view inside the design library's snackbar layout.
     */
    private void showSnackbar(String msg) {
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        sbView.setBackgroundColor(getResources().getColor(R.color.nice));
        snackbar.show();
    }

    /**
     * Posts to the UI thread, so worker threads and Volley callbacks can call it. The title is
     * always the error string, and the built dialog is kept in alertDialog. A null listener leaves
     * an OK button that only closes the dialog. Exceptions thrown while posting are swallowed.
     */
    private void showDialog(final String msg, final DialogInterface.OnClickListener listener) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alertDialog = new AlertDialog.Builder(SplashActivity.this, R.style.MyDialogTheme)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(R.string.error)
                            .setMessage(msg)
                            .setPositiveButton(android.R.string.ok, listener)
                            .show();
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Builds a two-button dialog that cannot be cancelled, so back presses and outside touches do
     * not dismiss it and the user must pick OK or Cancel. A null listener makes that button only
     * close the dialog. The dialog is not stored in alertDialog, so it does not stop the
     * disconnect dialog from showing.
     */
    private void showConfirmDialog(final String title, final String msg, final DialogInterface.OnClickListener positiveOnClickListener, final DialogInterface.OnClickListener negativeOnClickListener) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(SplashActivity.this, R.style.MyDialogTheme)
                            .setMessage(msg)
                            .setTitle(title)
                            .setPositiveButton("OK", positiveOnClickListener)
                            .setNegativeButton("Cancel", negativeOnClickListener)
                            .setCancelable(false)
                            .create()
                            .show();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Starts the download run only when a network is available. When offline, it shows the
     * no-internet dialog with a null listener, so OK only closes it and the screen stays on the
     * splash.
     */
    private void downloadIfOnline(boolean canDownloadThanksMsg) {
        try {
            if (NetworkUtils.isNetworkAvailable(this)) {
                downloadPendingFiles(canDownloadThanksMsg);
            } else {
                showDialog(getString(R.string.no_internet), null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs every pending download in order on one new thread. The frame and thanks URIs are read
     * from PreferenceStore as fetchCampaign wrote them. Each frame with a non-empty URI is fetched
     * again, whether or not its file already exists.
     */
    private void downloadPendingFiles(final boolean canDownloadThanksMsg) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Reset so a count left over from an earlier failed run cannot hold back the
                // camera step. Example: with both frame URIs set and a thanks image requested, the
                // count goes to 3. It drops to 2, then 1, then 0 as each file completes, and the
                // camera step starts after the horizontal frame.
                pendingDownloads = 0;

                // Every file is counted before any is fetched, so the camera step follows the
                // last. A requested thanks image comes first, then the frames.
                if (!PreferenceStore.getInstance().getFrameVerticalUri().isEmpty()) pendingDownloads++;
                if (!PreferenceStore.getInstance().getFrameHorizontalUri().isEmpty()) pendingDownloads++;

                if (canDownloadThanksMsg && !PreferenceStore.getInstance().getThanksImageUri().isEmpty()) {
                    // URLUtil.guessFileName derives the name from the URL. fetchCampaign builds
                    // its existence checks the same way, so the same URL maps to the same local
                    // file on later launches.
                    String fileName = URLUtil.guessFileName(PreferenceStore.getInstance().getThanksImageUri(), null, null);
                    pendingDownloads++;
                    // Clears the stored thanks name before fetching; downloadFile writes it back
                    // only after a full, successful copy.
                    PreferenceStore.getInstance().setThanksImage("");
                    downloadFile(0, fileName, PreferenceStore.getInstance().getThanksImageUri());
                }

                if (!PreferenceStore.getInstance().getFrameVerticalUri().isEmpty()) {
                    String url = PreferenceStore.getInstance().getFrameVerticalUri();
                    String fileName = URLUtil.guessFileName(url, null, null);
                    // Clears the vertical name for the same reason; downloadFile restores it with
                    // type 1 once the file is written.
                    PreferenceStore.getInstance().setFrameVerticalName("");
                    downloadFile(1, fileName, url);
                }

                if (!PreferenceStore.getInstance().getFrameHorizontalUri().isEmpty()) {
                    String url = PreferenceStore.getInstance().getFrameHorizontalUri();
                    String fileName = URLUtil.guessFileName(url, null, null);
                    // Clears the horizontal name; downloadFile restores it with type 2 on success.
                    PreferenceStore.getInstance().setFrameHorizontalName("");
                    downloadFile(2, fileName, url);
                }
            }
        });

        t.start();
    }

    /**
     * There are three outcomes. With auto-rotate on, it navigates. With it off but system settings
     * writable, it turns auto-rotate on and navigates. Otherwise the first call asks the user, and
     * a retried call shows a snackbar and navigates anyway. The retried call comes from the
     * dialog's Cancel button or from onActivityResult after the settings screen.
     */
    @TargetApi(23)
    private void checkRotationSettings(boolean retried) {
        boolean canWrite = false;
        // A missing setting reads as the default 0 and counts as off.
        boolean rotationEnabled = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;

        if (rotationEnabled) {
            if (navigationStarted) return;
            navigationStarted = true;

            if (PreferenceStore.getInstance().isRegistered()) {
                // A registered device fetches the campaign after 1.5 s. Any other device opens
                // LoginActivity after 3 s and finishes this screen, so back does not return to the
                // splash. Every caller runs on the main thread, so the Handler posts to the main
                // looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchCampaign();
                    }
                }, 1500);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 3000);
            }
        } else {
            // From API 23 write access is checked with Settings.System.canWrite. Older versions
            // check the manifest permission instead, and any error there leaves canWrite false.
            if (Build.VERSION.SDK_INT >= 23) {
                canWrite = Settings.System.canWrite(this);
            } else
                try {
                    canWrite = PermissionChecker.checkSelfPermission(MyApplication.getAppContext(), Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
                } catch (NoSuchMethodError | Exception e) {
                }
            if (canWrite) {
                // Writes the global auto-rotate setting, which the write-settings access checked
                // above allows, then continues the same way as when rotation was already on.
                Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                if (navigationStarted) return;
                navigationStarted = true;
                if (PreferenceStore.getInstance().isRegistered()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchCampaign();
                        }
                    }, 1500);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, 3000);
                }
            } else {
                // Asks only on the first pass. The retried pass skips the dialog so the user is
                // never asked twice in one launch.
                if (!retried) {
                    String title, msg;
                    // On versions below 23, negative stays null, so Cancel there only closes the
                    // dialog and does not call checkRotationSettings again.
                    DialogInterface.OnClickListener positive, negative = null;

                    if (Build.VERSION.SDK_INT >= 23) {
                        title = getString(R.string.alert);
                        msg = getString(R.string.ask_screen_rotation_on);
                        positive = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Opens the system screen where the user can allow this package to
                                // modify system settings. Returning from it reaches
                                // onActivityResult with request code 125, which checks again with
                                // retried true.
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 125);
                            }
                        };

                        negative = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                checkRotationSettings(true);
                            }
                        };
                    } else {
                        title = getString(R.string.alert);
                        msg = getString(R.string.ask_screen_rotation_on);
                        positive = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Below API 23 the request uses the runtime permission API with
                                // code 125. onRequestPermissionsResult has no case for 125, so the
                                // result goes to the default branch.
                                ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.WRITE_SETTINGS}, 125);
                            }
                        };
                    }

                    showConfirmDialog(title, msg, positive, negative);

                } else {
                    // On the retried pass the user is only warned, and the flow continues as if
                    // rotation were on.
                    showSnackbar("Screen rotation is off. Enable it to take good picture / video.");
                    if (navigationStarted) return;
                    navigationStarted = true;

                    if (PreferenceStore.getInstance().isRegistered()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchCampaign();
                            }
                        }, 1500);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 3000);
                    }
                }
            }
        }
    }

    /**
     * Sends a GET to the campaign URL through the shared Volley queue; Volley delivers both
     * listeners on the main thread. When no network is available, nothing is queued and nothing is
     * shown here.
     */
    private void fetchCampaign() {
        try {
            if (NetworkUtils.isNetworkAvailable(this)) {
                String finalUrl = ApiUrlBuilder.getInstance().campaignUrl();
                ApiJsonRequest webReq = new ApiJsonRequest(Request.Method.GET, finalUrl, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                // A null body becomes an empty string, which does not parse into a
                                // Campaign. That leaves campaign null and leads to the generic
                                // error dialog below.
                                String responseString = "";

                                if (jsonObject != null)
                                    responseString = jsonObject.toString();

                                ObjectMapper objectMapper = new ObjectMapper();
                                Campaign campaign = null;

                                try {
                                    campaign = objectMapper.readValue(responseString, Campaign.class);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (campaign != null) {
                                    // Code "200", compared without case, means an active campaign.
                                    // "300" shows the campaign-completed dialog, and any other
                                    // code shows the no-active-campaign dialog; both dialogs
                                    // finish the screen on OK.
                                    if (campaign.getCode().equalsIgnoreCase("200")) {
                                        SessionStore.getInstance().setCampaign(campaign);

                                        String vertical = "";
                                        String horizontal = "";
                                        String thanksImg = "";
                                        // The vertical frame URL is also the url whose guessed
                                        // file name serves as the frame file in each branch below.
                                        vertical = campaign.getCampaign_frame();
                                        horizontal = campaign.getHorizontal_frame();
                                        PreferenceStore.getInstance().setFrameVerticalUri(vertical);
                                        thanksImg = campaign.getThanks_image();
                                        PreferenceStore.getInstance().setThanksImageUri(thanksImg);
                                        String url = vertical;
                                        PreferenceStore.getInstance().setFrameVerticalUri(url);
                                        // A campaign without a thanks image clears both its name
                                        // and URI, so downloadPendingFiles skips it.
                                        if (thanksImg == null) {
                                            PreferenceStore.getInstance().setThanksImage("");
                                            PreferenceStore.getInstance().setThanksImageUri("");
                                        }
                                        // A missing horizontal frame clears both keys, so the
                                        // horizontal checks below and in downloadPendingFiles are
                                        // skipped; otherwise the URI is stored.
                                        if (horizontal == null) {
                                            PreferenceStore.getInstance().setFrameHorizontalName("");
                                            PreferenceStore.getInstance().setFrameHorizontalUri("");
                                        } else {
                                            PreferenceStore.getInstance().setFrameHorizontalUri(horizontal);
                                        }

                                        // Marks the device as registered, so on later launches the
                                        // rotation check goes straight to fetchCampaign instead of
                                        // login.
                                        PreferenceStore.getInstance().setRegistered(true);

                                        // The branch depends on default_ad being null, empty or
                                        // non-empty. The null and empty branches differ only when
                                        // the vertical frame file is missing and both frame URIs
                                        // are empty. There, only the empty branch stores the
                                        // vertical name before the camera step.
                                        if (campaign.getDefault_ad() == null) {
                                            // Local paths join the stored directory with
                                            // URLUtil.guessFileName of each URL, the same names
                                            // downloadFile writes under.
                                            String frameFileName = URLUtil.guessFileName(url, null, null);
                                            String frameFilePath = PreferenceStore.getInstance().getFrameLocalPath() + File.separator + frameFileName;
                                            String thanksFileName = URLUtil.guessFileName(thanksImg, null, null);
                                            String thanksFilePath = PreferenceStore.getInstance().getFrameLocalPath() + File.separator + thanksFileName;

                                            // A missing thanks image starts a download of it
                                            // and of the frames.
                                            if (!Utils.getInstance().checkIfFileExists(thanksFilePath)) {
                                                downloadIfOnline(true);
                                                return;
                                            } else {
                                                // The thanks file is present but the vertical frame
                                                // is not. The frames are downloaded without the
                                                // thanks image if any frame URI is set; otherwise
                                                // the camera step starts at once. The thanks name is
                                                // stored right away because its file exists.
                                                // Example: with only the vertical URI set, the count
                                                // becomes 1, and after that download the camera step
                                                // starts.
                                                if (!Utils.getInstance().checkIfFileExists(frameFilePath)) {
                                                    if (!PreferenceStore.getInstance().getFrameVerticalUri().isEmpty() || !PreferenceStore.getInstance().getFrameHorizontalUri().isEmpty()) {
                                                        downloadIfOnline(false);
                                                    } else {
                                                        requestCameraPermissions();
                                                    }
                                                    PreferenceStore.getInstance().setThanksImage(thanksFileName);
                                                    return;
                                                } else {
                                                    // With no horizontal URI this branch falls through,
                                                    // stores the thanks and vertical names below and goes on.
                                                    if (!PreferenceStore.getInstance().getFrameHorizontalUri().isEmpty()) {
                                                        String horizontalFileName = URLUtil.guessFileName(PreferenceStore.getInstance().getFrameHorizontalUri(), null, null);
                                                        String horizontalFilePath = PreferenceStore.getInstance().getFrameLocalPath() + File.separator + horizontalFileName;

                                                        // A missing horizontal file starts a frames-only
                                                        // run, which fetches the vertical frame again as
                                                        // well. When both files exist, both names are stored
                                                        // and the camera step starts.
                                                        if (!Utils.getInstance().checkIfFileExists(horizontalFilePath)) {
                                                            downloadIfOnline(false);
                                                        } else {
                                                            PreferenceStore.getInstance().setFrameVerticalName(frameFileName);
                                                            PreferenceStore.getInstance().setFrameHorizontalName(horizontalFileName);
                                                            requestCameraPermissions();
                                                        }
                                                        PreferenceStore.getInstance().setThanksImage(thanksFileName);
                                                        return;
                                                    }
                                                }
                                            }

                                            // Reached when the thanks and vertical files exist and
                                            // no horizontal frame is used: both names are stored
                                            // and the camera step starts.
                                            PreferenceStore.getInstance().setThanksImage(thanksFileName);
                                            PreferenceStore.getInstance().setFrameVerticalName(frameFileName);
                                            requestCameraPermissions();
                                        } else if (campaign.getDefault_ad().isEmpty()) {
                                            String frameFileName = URLUtil.guessFileName(url, null, null);
                                            String frameFilePath = PreferenceStore.getInstance().getFrameLocalPath() + File.separator + frameFileName;
                                            String thanksFileName = URLUtil.guessFileName(thanksImg, null, null);
                                            String thanksFilePath = PreferenceStore.getInstance().getFrameLocalPath() + File.separator + thanksFileName;

                                            if (!Utils.getInstance().checkIfFileExists(thanksFilePath)) {
                                                downloadIfOnline(true);
                                                return;
                                            } else {
                                                if (!Utils.getInstance().checkIfFileExists(frameFilePath)) {
                                                    if (!PreferenceStore.getInstance().getFrameVerticalUri().isEmpty() || !PreferenceStore.getInstance().getFrameHorizontalUri().isEmpty()) {
                                                        downloadIfOnline(false);
                                                    } else {
                                                        PreferenceStore.getInstance().setFrameVerticalName(frameFileName);
                                                        requestCameraPermissions();
                                                    }
                                                    PreferenceStore.getInstance().setThanksImage(thanksFileName);
                                                    return;
                                                } else {
                                                    if (!PreferenceStore.getInstance().getFrameHorizontalUri().isEmpty()) {
                                                        String horizontalFileName = URLUtil.guessFileName(PreferenceStore.getInstance().getFrameHorizontalUri(), null, null);
                                                        String horizontalFilePath = PreferenceStore.getInstance().getFrameLocalPath() + File.separator + horizontalFileName;

                                                        if (!Utils.getInstance().checkIfFileExists(horizontalFilePath)) {
                                                            downloadIfOnline(false);
                                                        } else {
                                                            PreferenceStore.getInstance().setFrameVerticalName(frameFileName);
                                                            PreferenceStore.getInstance().setFrameHorizontalName(horizontalFileName);
                                                            requestCameraPermissions();
                                                        }
                                                        PreferenceStore.getInstance().setThanksImage(thanksFileName);
                                                        return;
                                                    }
                                                }
                                            }

                                            PreferenceStore.getInstance().setThanksImage(thanksFileName);
                                            PreferenceStore.getInstance().setFrameVerticalName(frameFileName);
                                            requestCameraPermissions();
                                        } else {
                                            // A campaign with a default ad opens the ad screen
                                            String frameFileName = URLUtil.guessFileName(url, null, null);
                                            String frameFilePath = PreferenceStore.getInstance().getFrameLocalPath() + File.separator + frameFileName;
                                            String thanksFileName = URLUtil.guessFileName(thanksImg, null, null);
                                            String thanksFilePath = PreferenceStore.getInstance().getFrameLocalPath() + File.separator + thanksFileName;

                                            // Downloads are only started here. The ad screen opens
                                            // right away in every case and does not wait for them.
                                            if (!Utils.getInstance().checkIfFileExists(thanksFilePath)) {
                                                downloadIfOnline(true);
                                            } else {

                                                // A missing vertical frame downloads the frames
                                                // without the thanks image, whose file already
                                                // exists, so its name is stored at once.
                                                if (!Utils.getInstance().checkIfFileExists(frameFilePath)) {
                                                    downloadIfOnline(false);
                                                    PreferenceStore.getInstance().setThanksImage(thanksFileName);
                                                } else {
                                                    if (!PreferenceStore.getInstance().getFrameHorizontalUri().isEmpty()) {
                                                        String horizontalFileName = URLUtil.guessFileName(PreferenceStore.getInstance().getFrameHorizontalUri(), null, null);
                                                        String horizontalFilePath = PreferenceStore.getInstance().getFrameLocalPath() + File.separator + horizontalFileName;

                                                        // Frame names are not stored here; downloadFile
                                                        // writes them when each file completes.
                                                        if (!Utils.getInstance().checkIfFileExists(horizontalFilePath)) {
                                                            downloadIfOnline(false);
                                                        }
                                                        PreferenceStore.getInstance().setThanksImage(thanksFileName);
                                                    }
                                                }
                                            }

                                            Intent intent = new Intent(SplashActivity.this, AdActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    } else if (campaign.getCode().equalsIgnoreCase("300")) {
                                        showDialog(getString(R.string.campaign_completed), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                finish();
                                            }
                                        });
                                    } else {
                                        showDialog(getString(R.string.no_active_campaign), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                finish();
                                            }
                                        });
                                    }
                                } else {
                                    // Reached when the reply could not be parsed into a Campaign.
                                    showDialog(getString(R.string.some_error_occurred), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            finish();
                                        }
                                    });
                                }
                            }
                        }, new Response.ErrorListener() {
                    // Called once Volley has exhausted its retries or received an error response;
                    // it shows the generic error and finishes the screen on OK.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showDialog(getString(R.string.some_error_occurred), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        });
                    }
                });

                // Uses a 30000 ms initial timeout with Volley's default retry count and backoff
                // multiplier.
                webReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                RequestQueueManager.getInstance(MyApplication.getAppContext()).addToRequestQueue(webReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a client id only when none is stored yet, so the id stays the same across launches. It
     * uses ANDROID_ID, or, when that is null, the current time in milliseconds joined as text with
     * a random number from 65 to 999999063. Example: time 1000 and random 0 give "100065".
     */
    private void ensureDeviceId() {
        if (PreferenceStore.getInstance().getDeviceClient().isEmpty()) {
            String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (android_id == null)
                android_id = System.currentTimeMillis() + "" + (new Random().nextInt(999999999) + 65);
            PreferenceStore.getInstance().setDeviceClient(android_id);
        }
    }

    /**
     * Below API 23 no permission is added, so it goes straight to RecordVideo. From API 23,
     * Utils.addPermission fills permissionsNeeded, and each false result adds a readable name to
     * deniedPermissions. Those names decide whether an explanation is shown before the system
     * request.
     */
    @TargetApi(23)
    private void requestCameraPermissions() {
        final List<String> deniedPermissions = new ArrayList<>();
        final List<String> permissionsNeeded = new ArrayList<String>();
        final String CAMERA = Manifest.permission.CAMERA;
        final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;

        Map<String, Integer> perms = new HashMap<String, Integer>();
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Utils.getInstance().addPermission(permissionsNeeded, CAMERA))
                deniedPermissions.add("Camera");
            if (!Utils.getInstance().addPermission(permissionsNeeded, RECORD_AUDIO))
                deniedPermissions.add("Record Audio");
            perms.put(CAMERA, PackageManager.PERMISSION_GRANTED);
            perms.put(RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
        }

        // With nothing left to request, the recording screen opens and this screen finishes, so
        // back does not return to the splash.
        if (permissionsNeeded.size() == 0) {
            Intent recordVideoIntent = new Intent(SplashActivity.this, RecordVideo.class);
            startActivity(recordVideoIntent);
            finish();
        } else if (permissionsNeeded.size() > 0) {
            if (deniedPermissions.size() > 0) {
                // Joins the readable names with commas. Example: ["Camera", "Record Audio"] gives
                // "You need to grant access to Camera, Record Audio".
                String msg = "You need to grant access to " + deniedPermissions.get(0);
                for (int i = 1; i < deniedPermissions.size(); i++)
                    msg += ", " + deniedPermissions.get(i);

                // The system request follows only when OK is pressed in the explanation. Cancel
                // has a null listener, so it only closes the dialog and leaves the user on the
                // splash.
                showConfirmDialog("", msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                                126);
                    }
                }, null);
                return;
            } else {
                // Without names to explain, the system request is made directly. Request code 126
                // brings the result to onRequestPermissionsResult.
                requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                        126);
            }
        }
    }


    /**
     * Regaining connectivity does nothing here; no fetch or download is retried.
     */
    @Override
    public void onNetworkConnected() {
    }

    @Override
    public void onNetworkDisconnected() {
        // Clearing the flag allows the rotation check to schedule navigation again. The
        // no-internet dialog finishes the screen on OK.
        navigationStarted = false;
        if (alertDialog == null) {
            showDialog(getString(R.string.no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }


    /**
     * Request code 125 comes back from the write-settings screen. Whatever resultCode says, the
     * check runs again with retried true. If write access is still missing, it warns with a
     * snackbar and continues.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 125:
                checkRotationSettings(true);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title removal and fullscreen flags are set before setContentView, since window
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // The client id is made sure of before any request that may need it.
        ensureDeviceId();

        // Stores the private Images directory path at startup, so fetchCampaign can build file
        // paths before any download has run.
        ContextWrapper contextWrapper = new ContextWrapper(MyApplication.getAppContext());

        File directory = contextWrapper.getDir("Images", Context.MODE_PRIVATE);
        Uri myPath = Uri.parse(directory.getAbsolutePath());
        PreferenceStore.getInstance().setFrameLocalPath(myPath.toString());
        ((TextView) findViewById(R.id.tv_version)).setText(Utils.getInstance().getAppVersion());
        // Starts the launch flow as a first pass, so the user may be asked about auto-rotate.
        checkRotationSettings(false);
    }

    /**
     * Pairs with onResume: the receivers registered there are unregistered here, and the listener
     * is removed first so no disconnect callback reaches a paused screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (networkReceiver != null) {
            networkReceiver.removeListener(this);
            unregisterReceiver(networkReceiver);
        }
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
    }


    /**
     * For code 126, both permissions default to granted, so one missing from the result arrays
     * counts as granted; the returned results then override those defaults. Example: permissions
     * [CAMERA] with grants [DENIED] makes CAMERA denied and shows the snackbar.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 126: {
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    // Calls the permission step again, which now finds nothing to request and
                    // opens RecordVideo.
                    requestCameraPermissions();
                } else {
                    showSnackbar("Permission has not been granted, cannot record video");
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }


    /**
     * Registers fresh receivers each time the screen comes to the front: one for connectivity
     * changes, with this activity as its listener, and one for the download action.
     */
    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        networkReceiver.addListener(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        downloadReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter("in.belratec.socialpixe.download");
        registerReceiver(downloadReceiver, intentFilter);
    }
}
