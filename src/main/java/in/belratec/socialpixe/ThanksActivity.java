/*
 * Shows a thank-you logo, then hands off to the next screen while it refreshes the campaign.
 * onCreate picks the logo, queues fetchCampaign and posts redirectRunnable for 5000 ms; a tap runs
 * openNextScreen at once. A reply with code 200 is stored in SessionStore and its frame URIs go
 * into PreferenceStore. A download broadcast is sent when a frame file is not yet on disk. The
 * DownloadReceiver that listens for that action is registered only between onResume and onPause.
 */
package in.belratec.socialpixe;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;

import in.belratec.socialpixe.Utils.Utils;
import in.belratec.socialpixe.network.DownloadReceiver;
import in.belratec.socialpixe.network.model.Campaign;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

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
 * Thank-you screen that shows a logo and refreshes the campaign in the background. It moves on
 * after 5 seconds unless the campaign has ended or is not available, or at once on a tap.
 */
public class ThanksActivity extends AppCompatActivity {
    /**
     * Created in onCreate after the request is queued. The tap handler checks it for null.
     */
    private Handler handler;
    private Runnable redirectRunnable;
    private ImageView imageView;
    /**
     * Recreated and registered on each onResume, unregistered on each onPause.
     */
    private BroadcastReceiver downloadReceiver;

    /**
     * Builds the alert on the UI thread through runOnUiThread; any exception thrown while posting
     * is swallowed.
     */
    private void showDialog(final String msg, final DialogInterface.OnClickListener listener) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(ThanksActivity.this, R.style.MyDialogTheme)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(R.string.app_name)
                            .setMessage(msg)
                            .setPositiveButton(android.R.string.ok, listener)
                            .show();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Chooses the next screen from the campaign cached in SessionStore, which fetchCampaign may
     * have just replaced. It always finishes this screen.
     */
    private void openNextScreen() {
        Campaign campaign = SessionStore.getInstance().getCampaign();

        // With no cached campaign the flow goes to LoginActivity.
        if(campaign == null) {
            Intent intent = new Intent(ThanksActivity.this, LoginActivity.class);
            startActivity(intent);

            finish();
            return;
        }

        Intent intent;
        // A null or empty default_ad leads to RecordVideo; any other value shows AdActivity first.
        if (campaign.getDefault_ad() == null) {
            intent = new Intent(ThanksActivity.this, RecordVideo.class);
        } else if (campaign.getDefault_ad().isEmpty()) {
            intent = new Intent(ThanksActivity.this, RecordVideo.class);
        } else {
            intent = new Intent(ThanksActivity.this, AdActivity.class);
        }

        startActivity(intent);
        finish();
    }

    private void fetchCampaign() {
        try {
            // Without a network nothing is sent, and the 5-second timer still opens the next
            // screen.
            if (NetworkUtils.isNetworkAvailable(ThanksActivity.this)) {

                String strUrl = ApiUrlBuilder.getInstance().campaignUrl();

                ApiJsonRequest req = new ApiJsonRequest(Request.Method.GET,
                        strUrl, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Campaign campaign = null;

                                String strJson = "";
                                if (response != null) {
                                    strJson = response.toString();
                                }

                                ObjectMapper mapper = new ObjectMapper();
                                try {
                                    // The empty string from a null response fails to parse, which
                                    // leads to the error dialog below.
                                    campaign = mapper.readValue(strJson, Campaign.class);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                if (campaign != null) {
                                    // Code 200 refreshes the session copy and the frame settings,
                                    // and the redirect timer keeps running.
                                    if (campaign.getCode().equalsIgnoreCase("200")) {

                                        SessionStore.getInstance().setCampaign(campaign);

                                        String strFrameVertical = campaign.getCampaign_frame();
                                        String strFrameHorizontal = campaign.getHorizontal_frame();

                                        // The vertical URI is stored as given. A missing
                                        // horizontal frame sets both the stored horizontal name
                                        // and URI to empty, so the later check sees no horizontal
                                        // frame.
                                        PreferenceStore.getInstance().setFrameVerticalUri(strFrameVertical);
                                        if (strFrameHorizontal == null) {
                                            PreferenceStore.getInstance().setFrameHorizontalName("");
                                            PreferenceStore.getInstance().setFrameHorizontalUri("");
                                        } else {
                                            PreferenceStore.getInstance().setFrameHorizontalUri(strFrameHorizontal);
                                        }

                                        PreferenceStore.getInstance().setRegistered(true);

                                        // guessFileName takes the file name from the URL's last
                                        // path segment. A URL ending in /f1.png therefore looks
                                        // for f1.png in the frame folder.
                                        String frameVerticalName = URLUtil.guessFileName(strFrameVertical, null, null);
                                        String localVerticalPath = PreferenceStore.getInstance().getFrameLocalPath()
                                                + File.separator + frameVerticalName;

                                        Intent downloadIntent;

                                        // A missing vertical frame sends the download broadcast at
                                        // once. The horizontal file is checked only when the
                                        // vertical one already exists.
                                        if (!Utils.getInstance().checkIfFileExists(localVerticalPath)) {
                                            downloadIntent = new Intent("in.belratec.socialpixe.download");
                                            sendBroadcast(downloadIntent);
                                        } else {
                                            if (PreferenceStore.getInstance().getFrameHorizontalUri().isEmpty()) {
                                                // With no horizontal frame there is nothing left to
                                                // check, so onResponse returns here.
                                                return;
                                            }
                                            String frameHorizontalName = URLUtil.guessFileName(
                                                    PreferenceStore.getInstance().getFrameHorizontalUri(), null, null);

                                            String localHorizontalPath = PreferenceStore.getInstance().getFrameLocalPath()
                                                    + File.separator + frameHorizontalName;

                                            if (!Utils.getInstance().checkIfFileExists(localHorizontalPath)) {
                                                downloadIntent = new Intent("in.belratec.socialpixe.download");
                                                sendBroadcast(downloadIntent);
                                            }
                                        }
                                    } else if (campaign.getCode().equalsIgnoreCase("300")) {
                                        // Code 300 cancels the auto-advance, so the campaign-ended
                                        // dialog stays up until OK, which finishes the screen.
                                        handler.removeCallbacks(redirectRunnable);
                                        showDialog(getString(R.string.camp_ended), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        });
                                    } else {
                                        // Any other code does the same with the not-available
                                        // message.
                                        handler.removeCallbacks(redirectRunnable);
                                        showDialog(getString(R.string.camp_not_available), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        });
                                    }
                                } else {
                                    // OK on this error dialog finishes the screen.
                                    showDialog(getString(R.string.error_msg), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            // A failed request changes nothing here; the pending redirect still
                            // runs.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        });

                // 30 000 ms per attempt, with Volley's default retry count and backoff multiplier.
                req.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                RequestQueueManager.getInstance(MyApplication.getAppContext()).addToRequestQueue(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Request full screen mode
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Title removal and the full-screen flag are set before setContentView, which
        // requestWindowFeature requires.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_thanks);

        imageView = (ImageView) findViewById(R.id.imgLogo);
        // The whole root layout is the tap target for moving on early.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rlRoot);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remove any callbacks if registered on Handler when user interacts
                if (handler != null) {
                    handler.removeCallbacks(redirectRunnable);
                }

                // Open Next screen as user wants to proceed immediately
                openNextScreen();
            }
        });

        // The logo path joins the frame folder and the stored thanks image name. An empty name
        // falls back to the bundled logo.
        String localLogoPath = PreferenceStore.getInstance().getFrameLocalPath()
                + File.separator + PreferenceStore.getInstance().getThanksImage();

        if (!PreferenceStore.getInstance().getThanksImage().isEmpty()) {
            imageView.setImageURI(Uri.parse(localLogoPath));
        } else {
            imageView.setImageResource(R.drawable.gp_logo);
        }

        // One runnable instance is kept so that removeCallbacks cancels exactly what was posted.
        redirectRunnable = new Runnable() {
            @Override
            public void run() {
                openNextScreen();
            }
        };

        fetchCampaign();

        handler = new Handler();
        // Auto-advances after 5000 ms. The tap handler cancels this so the next screen isn't
        // opened twice from the same timer. An ended or unavailable campaign and onDestroy cancel it
        // too.
        handler.postDelayed(redirectRunnable, 5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending redirect from opening a screen after this one is gone.
        handler.removeCallbacks(redirectRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; broadcasts sent while paused do not reach this
        // receiver.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver on each resume, because the previous one was unregistered in onPause.
        downloadReceiver = new DownloadReceiver();
        IntentFilter intentToReceiveFilter = new IntentFilter("in.belratec.socialpixe.download");
        registerReceiver(downloadReceiver, intentToReceiveFilter);
    }
}
