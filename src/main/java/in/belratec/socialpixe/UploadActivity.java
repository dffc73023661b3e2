/*
 * Frames a captured photo or video with an overlay image, previews it and uploads it. The intent
 * gives the media base name, the frame file name and whether the media is an image. processMedia
 * builds the input and output paths in the socialPixe folder on external storage and hands an
 * FFmpeg command to FfmpegSingleton. The listener callbacks drive the progress bar and, on
 * success, enable upload and show the preview. UploadTask posts the framed file as multipart data
 * and reports progress from the bytes written. A Login reply with code 200 is stored and
 * SurveyActivity opens.
 */
package in.belratec.socialpixe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.fasterxml.jackson.databind.ObjectMapper;

import in.belratec.socialpixe.Utils.FfmpegSingleton;
import in.belratec.socialpixe.network.model.Login;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import unnamed.ProgressMultipartEntity;
import unnamed.SessionStore;
import unnamed.ApiUrlBuilder;
import unnamed.PreferenceStore;

public class UploadActivity extends AppCompatActivity implements FfmpegSingleton.FfmpegSingletonListener {

    private static final String TAG = "UploadActivity";
    private final int requestCode = 123;
    private TextView progressText;
    private ProgressBar progressBar;
    private String videoName;
    private Button uploadButton;
    private ImageView previewImage;
    private VideoView videoView;
    private FfmpegSingleton ffmpegHelper;
    /**
     * Framed output written by FFmpeg; the preview shows it and UploadTask sends it.
     */
    private String finalFilePath = null;
    private String mediaPath;
    private String frameFileName;
    private String framePath;
    private boolean isImage;
    /**
     * Total multipart size. postMedia sets it before the request is sent, and the progress
     * callback divides by it.
     */
    long contentLength = 0;

    private void showPreview(boolean isImage) {

        if (isImage) {
            previewImage.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at one eighth of each side, so one sixty-fourth of the pixels. A 4000x3000
            // photo becomes 500x375, which is enough for a preview.
            options.inSampleSize = 8;
            Bitmap myBitmap = BitmapFactory.decodeFile(finalFilePath, options);
            previewImage.setImageBitmap(myBitmap);
        } else {
            previewImage.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(finalFilePath);
            videoView.start();
        }
    }

    private void processMedia() {
        // Stores the FFmpeg instance in the static field that the busy check below reads.
        FfmpegSingleton.ffmpeg = FfmpegSingleton.getInstance().getFfmpeg(this);

        String mediaDir = Environment.getExternalStorageDirectory() + "/socialPixe/";
        File dir = new File(mediaDir);

        // mkdirs also creates any missing parent folders.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (isImage) {
            // mediaPath is the captured file and FFmpeg's input, while finalFilePath is the framed
            // result. Example: videoName "clip1" as video reads clip1.mp4 and writes
            // clip1_final.mp4.
            finalFilePath = mediaDir + videoName + "_final" + ".jpg";
            mediaPath = mediaDir + videoName + ".jpg";
        } else {
            finalFilePath = mediaDir + videoName + "_final" + ".mp4";
            mediaPath = mediaDir + videoName + ".mp4";

        }

        // The frame file sits in the stored frame folder under the name given by the FramePath
        // extra.
        framePath = PreferenceStore.getInstance().getFrameLocalPath() + File.separator + frameFileName;

        // An empty output file is created up front; -y in the command lets FFmpeg overwrite it.
        File dest = new File(finalFilePath);
        if (!dest.exists()) {
            try {
                dest.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String fadeCommand = "-y -i " + mediaPath + " -framerate 30000/1001 -loop 1 -i " + framePath + " " +
                "-filter_complex [1:v] fade=out:st=30:d=1:alpha=1 [ov]; " +
                "[0:v][ov] overlay=10:10 [v] -map [v] -map 0:a -c:v libx264 " +
                "-c:a copy -shortest " + finalFilePath;

        // scale2ref resizes the frame (input 1) to the media's size (input 0), and overlay lays it
        // on top. 0:a? maps audio only when the input has an audio stream, so a photo without one
        // still works. -ac 2 makes any audio stereo.
        String[] cmd = new String[]{"-y", "-i", mediaPath, "-i", framePath, "-filter_complex", "[1][0]scale2ref[i][m];[m][i]overlay[v]", "-map", "[v]", "-map", "0:a?", "-ac", "2", dest.getPath()};

        if (cmd.length != 0) {
            // Only one FFmpeg command runs at a time; while one is busy, a toast is shown and no
            // new job starts.
            if (!FfmpegSingleton.ffmpeg.isFFmpegCommandRunning()) {
                FfmpegSingleton.getInstance().execFFmpegBinary(cmd);
            } else {
                Toast.makeText(UploadActivity.this, "Ffmpeg is already running", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(UploadActivity.this, "Ffmpeg is already running", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);

        progressText = (TextView) findViewById(R.id.tvProgress);
        uploadButton = (Button) findViewById(R.id.btnUpload);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        previewImage = (ImageView) findViewById(R.id.ivPreview);
        videoView = (VideoView) findViewById(R.id.vvPreview);

        Intent i = getIntent();

        if (i != null) {
            // VideoPath carries a base name that processMedia completes with the folder and
            // extension. TypeImage defaults to true when it is absent.
            videoName = i.getStringExtra("VideoPath");
            frameFileName = i.getStringExtra("FramePath");
            isImage = i.getBooleanExtra("TypeImage", true);
        }

        ffmpegHelper = new FfmpegSingleton();
        // The listener is added before processMedia starts the command.
        ffmpegHelper.addListener(this);

        progressBar.setVisibility(View.VISIBLE);
        // Upload waits for the framed file, which onFfmpegSuccess reports.
        uploadButton.setEnabled(false);
        processMedia();

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UploadTask().execute();
            }
        });
    }

    @Override
    public void onFfmpegError(String error) {
        Log.i("FFMPEG Failed ", error);
        // There is no framed file to upload: the bar stops and the failure is shown.
        progressBar.setIndeterminate(false);
        Toast.makeText(getApplicationContext(), getString(R.string.error_general), Toast.LENGTH_LONG).show();
    }


    @Override
    public void onFfmpegProgress(String message) {
        // Progress messages carry no total, so the bar spins as indeterminate while FFmpeg works.
        progressBar.setIndeterminate(true);
    }

    @Override
    public void onFfmpegSuccess(String message) {
        progressBar.setIndeterminate(false);
        uploadButton.setEnabled(true);
        Log.i("FFMPEG SUccess ", message);

        // The preview needs the frame file name from the intent. Without it only a message is
        // shown, although upload is already enabled above.
        if (frameFileName != null) {
            showPreview(isImage);
        } else {
            Toast.makeText(getApplicationContext(), "Sorry, file path is missing!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs postMedia on a background thread. onPreExecute, onProgressUpdate and onPostExecute run
     * on the UI thread, so they may touch views.
     */
    class UploadTask extends AsyncTask<Void, Integer, String> {

        /**
         * Reset the progress bar before the upload starts
         */
        @Override
        protected void onPreExecute() {
            progressBar.setProgress(0);
            super.onPreExecute();
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(Integer... progress) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress[0]);
            progressText.setText(progress[0] + "%");
        }

        /**
         * Uploading the media file in background thread
         */
        @Override
        protected String doInBackground(Void... params) {
            return postMedia();
        }

        private String postMedia() {
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = null;
            String responseString = null;

            String url = ApiUrlBuilder.getInstance().guestDataSubmitUrl();

            HttpPost httppost = new HttpPost(url);
            try {

                ProgressMultipartEntity entity = new ProgressMultipartEntity(new ProgressMultipartEntity.ProgressListener() {
                    @Override
                    public void onBytesWritten(long bytesWritten) {
                        // Divides as float before scaling to percent: 500000 of 2000000 bytes
                        // gives 0.25, then 25. Integer division would give 0 until the very end.
                        publishProgress((int) (((float) bytesWritten / contentLength) * 100));
                    }
                });

                File mediaFile = new File(finalFilePath);

                // Besides the framed file under mediaURL and the stored device id, every field is
                // sent as a literal value.
                entity.addPart("interest", new StringBody("Tour"));
                entity.addPart("deviceID", new StringBody(PreferenceStore.getInstance().getDeviceClient()));
                entity.addPart("mediaURL", new FileBody(mediaFile));
                entity.addPart("email", new StringBody("sampleuser@mail.example"));
                entity.addPart("phone", new StringBody("5550100100"));
                entity.addPart("gender", new StringBody("Male"));
                entity.addPart("agegrp", new StringBody("25-30"));
                entity.addPart("username", new StringBody("sampleuser"));
                entity.addPart("task", new StringBody("SaveUser"));

                // Read after all parts are added, so it covers the whole body.
                contentLength = entity.getContentLength();

                httppost.setEntity(entity);

                // Making server call
                response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // Other statuses return plain text that won't parse as Login, so onPostExecute
                // shows the failure.
                if (statusCode == HttpStatus.SC_OK) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {
                // Protocol and I/O failures come back as the exception text, which does not parse
                // as Login either.
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            }
            // The connection manager is shut down on every path before the result is returned.
            httpclient.getConnectionManager().shutdown();

            return responseString;

        }

        /**
         * After the upload, parse the login response and open the survey
         * **/
        @Override
        protected void onPostExecute(String result) {

            // Login Response Object
            Login login = null;
            // A null result becomes empty text, which Jackson rejects, so the toast below is
            // shown.
            String strJson = "";

            if (result != null) {
                strJson = result;
            }

            ObjectMapper mapper = new ObjectMapper();
            try {
                login = mapper.readValue(strJson, Login.class);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (login != null) {
                // Only code 200 stores the login, whose user id SurveyActivity later sends, and
                // moves on. Any other code leaves this screen as it is.
                if (login.getCode().equalsIgnoreCase("200")) {
                    SessionStore.getInstance().setLogin(login);

                    Intent i = new Intent(UploadActivity.this, SurveyActivity.class);
                    startActivity(i);
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.internalError), Toast.LENGTH_LONG).show();
            }

            super.onPostExecute(result);
        }

    }

}
