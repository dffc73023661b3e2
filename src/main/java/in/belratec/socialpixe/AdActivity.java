/*
 * Picks one ad of the campaign held in SessionStore and then hands over to RecordVideo. The image
 * branch loads its bitmap on a worker thread and queues redirectRunnable on a main-thread Handler.
 * The video branch waits for the completion listener, and a tap works in both. Every route ends in
 * openNextScreen, which cancels the queued runnable and ignores calls once finishing, so
 * RecordVideo starts only once.
 */
package in.belratec.socialpixe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import in.belratec.socialpixe.Utils.AppConsatants;
import in.belratec.socialpixe.network.model.Campaign;

import java.io.InputStream;
import java.net.URL;

import unnamed.SessionStore;

/**
 * Shows the campaign's default ad: its static image for 5 seconds, or its video until it ends.
 * A tap moves on at once. Every path opens RecordVideo and finishes this screen.
 */
public class AdActivity extends AppCompatActivity {
    private Handler handler;
    private Runnable redirectRunnable;

    private void openNextScreen() {
        // Drops a queued redirect, so a tap or video end that came first leaves nothing to fire
        // later.
        handler.removeCallbacks(redirectRunnable);
        // After finish() this is true, so a later second trigger starts no second RecordVideo.
        if (isFinishing()) return;
        startActivity(new Intent(AdActivity.this, RecordVideo.class));
        finish();
    }

    private void showImage(final ImageView imageView, final String url) {
        // Network reads may not run on the main thread, so the download has its own thread and
        // only setImageBitmap returns to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream inputStream = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // A failed download leaves the image empty, and the 5-second redirect still
                    // moves on.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        ImageView imageView = (ImageView) findViewById(R.id.adImage);
        VideoView videoView = (VideoView) findViewById(R.id.adVideo);
        Campaign campaign = SessionStore.getInstance().getCampaign();

        handler = new Handler();
        redirectRunnable = new Runnable() {
            @Override
            public void run() {
                openNextScreen();
            }
        };

        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextScreen();
            }
        });

        // equalsIgnoreCase is false for null, so a missing default_ad takes the image branch too;
        // a null campaign throws here.
        if (AppConsatants.DEFAULT_CAMPAIGN_VIDEO.equalsIgnoreCase(campaign.getDefault_ad())) {
            imageView.setVisibility(View.GONE);
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    openNextScreen();
                }
            });
            videoView.setVideoURI(Uri.parse(campaign.getVideo_url()));
            videoView.start();
        } else {
            videoView.setVisibility(View.GONE);
            showImage(imageView, campaign.getStatic_image());
            // Only the image branch queues the timer; a video runs as long as it lasts.
            handler.postDelayed(redirectRunnable, 5000);
        }
    }
}
