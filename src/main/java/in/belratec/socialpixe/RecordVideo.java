/*
 * Shows a live camera preview on a TextureView, lets the user take a photo or record a clip of at
 * most ten seconds, then lays a frame image over the capture with ffmpeg and uploads the result.
 * When the surface is ready, the camera is opened and setCameraDisplay computes the rotation, sets
 * the preview size and loads the frame for the current orientation; startPreview then starts the
 * preview. A capture from a button or a volume key goes either to pictureCallback or to
 * toggleRecording and StartRecordingTask, and each shows submit and retake when it ends. Submit
 * either hands the names to the guest form or runs mergeOverlay, whose success callback starts
 * UploadTask; its handleResponse opens the thanks screen or returns to a fresh preview. The flags
 * processing, recording, photoMode and portrait, together with fileName, frameName and the path
 * fields, carry state between these steps. prepareRecorder unlocks the camera for the recorder,
 * and releaseRecorder locks it again.
 */
package in.belratec.socialpixe;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import in.belratec.socialpixe.Utils.FfmpegSingleton;
import in.belratec.socialpixe.Utils.Utils;
import in.belratec.socialpixe.network.model.Login;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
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

import android.support.v7.app.AlertDialog;
import unnamed.ApiUrlBuilder;
import unnamed.CameraUtils;
import unnamed.PreferenceStore;
import unnamed.ProgressMultipartEntity;
import unnamed.SessionStore;

public class RecordVideo extends AppCompatActivity implements TextureView.SurfaceTextureListener, FfmpegSingleton.FfmpegSingletonListener  {

    /**
     * Recording limit in milliseconds: MediaRecorder.setMaxDuration gets it as is, and the
     * on-screen countdown runs for it plus one second.
     */
    private final int maxDuration = 10000;
    /**
     * Static, so every instance of the activity shares the last reported surface size; onResume
     * and the orientation listener use it when no new size arrives.
     */
    private static int previewWidth;
    private static int previewHeight;
    private ImageButton flashmodeButton;
    private ImageButton videomodeButton;
    private ImageButton photomodeButton;
    private ImageButton switchCamerabutton;
    private ImageButton stopButton;
    private ImageButton captureButton;
    private ImageButton retakeButton;
    private ImageButton submitButton;
    private RelativeLayout rootLayout;
    private ImageView previewImage;
    private TextView countdownText;
    /**
     * Set while an autoFocus request is pending and cleared by its callback, so startPreview does
     * not start a second focus pass on top of the first.
     */
    private boolean autoFocusStarted;
    /**
     * Torch state the user asked for; the flash button flips it before toggleFlash applies it to
     * the camera parameters.
     */
    private boolean torchOn=false;
    private CountDownTimer countdownTimer;
    /**
     * Set once startPreview has started the preview and cleared when the surface is destroyed;
     * switchCamera and the size-change handler call stopPreview only while it is set.
     */
    private boolean previewRunning=false;
    /**
     * Base name of the capture, taken from the stored username, so each new capture overwrites the
     * file of the previous one; submit also sends it to the guest form.
     */
    private String fileName;
    String outputPath;
    private ProgressBar progressBar;
    private LinearLayout progressLayout;
    private TextView progressText;
    private TextView statusText;
    /**
     * Total byte length of the multipart upload body; the progress callback divides by it to get a
     * percentage.
     */
    long uploadLength = 0;
    /**
     * Last display rotation constant seen; the orientation listener compares against it so it
     * reconfigures the camera only when the rotation actually changes.
     */
    int lastRotation = 0;
    private FfmpegSingleton ffmpegHelper;
    /**
     * Path of the ffmpeg output, which is the file UploadTask sends and handleResponse later marks
     * for deletion.
     */
    private String finalOutputPath=null;
    /**
     * Path of the raw capture given to ffmpeg as its first input.
     */
    private String sourcePath;
    /**
     * File name of the overlay frame, picked by loadThumbnail to match the current orientation and
     * used by mergeOverlay and the guest form.
     */
    private String frameName;
    /**
     * Set by the recorder info listener when the recorder stops itself at maxDuration; cleared
     * before each new recording and on retake.
     */
    private boolean maxDurationReached;
    /**
     * Set while a capture, its review or its upload is in progress; it makes the volume keys
     * ignore presses and onSurfaceTextureSizeChanged skip reconfiguring. Retake and the failure
     * paths clear it.
     */
    private boolean processing;
    /**
     * Static, true only between a successful recorder.start and the stop in toggleRecording or
     * onPause; the countdown's onFinish uses it to tell a running recording from one that never
     * began.
     */
    private static boolean recording;
    private MediaRecorder recorder;
    private TextureView textureView;
    private Camera camera;
    private SurfaceTexture previewTexture;
    /**
     * Selects the capture path: true takes a picture, false records video. The activity starts in
     * photo mode.
     */
    private boolean photoMode;
    /**
     * Orientation of the last loaded frame; capture locks the screen to it, and pictureCallback
     * uses it to rotate the photo.
     */
    private boolean portrait;
    /**
     * Set before UploadTask starts and cleared in handleResponse, so a repeated ffmpeg success
     * callback does not start a second upload.
     */
    private boolean uploading;
    private OrientationEventListener orientationEventListener;

    /**
     * Shows a long snackbar on the content view, with white text on the dark blue app colour.
     */
    private void showSnackbar(String msg){
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg,
                        Snackbar.LENGTH_LONG);

                        View sbView = snackbar.getView();
                        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        sbView.setBackgroundColor(getResources().getColor(R.color.dark_blue));
                        snackbar.show();
    }

    /**
     * Posts the dialog to the UI thread so callbacks off that thread can call it; any exception
     * while posting is swallowed and no dialog appears.
     */
    private void showDialog(final String message, final DialogInterface.OnClickListener onClickListener) {
        try {
            RecordVideo.this.runOnUiThread(new Runnable() {
                public void run() {

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            RecordVideo.this, R.style.AlertDialogTheme);
                    builder.setTitle(R.string.alert_title).setMessage(message)
                            .setPositiveButton(android.R.string.ok,
                            onClickListener).show();
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Picks the vertical or horizontal frame from the stored preferences, records its name and
     * orientation, and shows it over the preview.
     */
    private void loadThumbnail(boolean portrait) {

        this.portrait = portrait;
        String pathToThumbnail;
        // The display size is passed to the decoder as the target size, so a large frame file is
        // decoded at roughly screen size.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // frameName is set here and nowhere else, so the frame ffmpeg merges is the one last shown
        // on screen.
        if (portrait) {
            frameName = PreferenceStore.getInstance().getFrameVerticalName();
            pathToThumbnail = PreferenceStore.getInstance().getFrameLocalPath()+ File.separator+PreferenceStore.getInstance().getFrameVerticalName();

        } else {
            pathToThumbnail =  PreferenceStore.getInstance().getFrameLocalPath()+ File.separator+PreferenceStore.getInstance().getFrameHorizontalName();
            frameName = PreferenceStore.getInstance().getFrameHorizontalName();

        }

        Bitmap myBitmap= Utils.getInstance().decodeScaledBitmapFromFile(pathToThumbnail,width,height);
        // A null bitmap means the frame file could not be decoded; the previous image stays and a
        // general error is shown.
        if (myBitmap != null) {
            previewImage.setImageBitmap(myBitmap);
        }else{
            showSnackbar(getResources().getString(R.string.error_general));

        }

    }

    /**
     * In photo mode the allowed orientations follow the configured frames: both names set gives
     * full sensor rotation, only vertical gives portrait, only horizontal gives sensor landscape,
     * and neither leaves the request unchanged. Video mode always asks for landscape.
     */
    private void updateOrientation() {
        if (photoMode) {

            if (!PreferenceStore.getInstance().getFrameHorizontalName().isEmpty() && !PreferenceStore.getInstance().getFrameVerticalName().isEmpty()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            } else if (!PreferenceStore.getInstance().getFrameVerticalName().isEmpty()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (!PreferenceStore.getInstance().getFrameHorizontalName().isEmpty()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


/**
 * Brings the preview back after a retake or a failed upload. With a single camera the same camera
 * restarts its preview. Otherwise the camera is released and the one matching the current id is
 * reopened: id 0 opens the back camera and sets the flash button from flash support, any other id
 * opens the front camera with flash disabled.
 */
private  void  restartPreview(){
    int numberOfCameras =  Camera.getNumberOfCameras();
    if (numberOfCameras == 1) {
        switchCamerabutton.setVisibility(View.INVISIBLE);
        camera.startPreview();
    } else {
        camera.release();
        if(CameraUtils.getCameraId() == 0) {
            camera = CameraUtils.openBackCamera();
            PackageManager pm = getPackageManager();
            if(CameraUtils.hasFlash(pm)) {
                flashmodeButton.setEnabled(true);
            }else{
                flashmodeButton.setEnabled(false);

            }


        }else{
            camera = CameraUtils.openFrontCamera();
            flashmodeButton.setEnabled(false);

       }
        try {
            // The reopened camera needs its display orientation, preview size and texture again
            // before its preview can start; any failure shows a camera error.
            setCameraDisplay(camera, previewWidth, previewHeight);
            camera.setPreviewTexture(textureView.getSurfaceTexture());
            camera.startPreview();
        }catch (Exception ex){
            showSnackbar(getString(R.string.camera_error));
        }
    }
    }

    /**
     * Applies torchOn to the camera. With flash hardware, torch mode keeps the light on during
     * preview and recording; without it, the button is disabled and an alert explains why.
     */
    private void toggleFlash() {
        PackageManager pm = getPackageManager();
        final Camera.Parameters p = camera.getParameters();
        if (CameraUtils.hasFlash(pm)) {
            p.setFlashMode(torchOn == true? Camera.Parameters.FLASH_MODE_TORCH :Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(p);
            camera.startPreview();
        } else {
            flashmodeButton.setEnabled(false);

            // device doesn't support flash, show an alert message
            final AlertDialog flashDialog = new AlertDialog.Builder(this).create();
            flashDialog.setTitle("No Camera Flash");
            flashDialog.setMessage("The device's camera doesn't support flash.");
            flashDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    flashDialog.dismiss();

                }
            });
            flashDialog.show();
            return;
        }
    }


    /**
     * Swaps between cameras: when the current id is 0 the front camera opens and the flash button
     * is hidden; otherwise the back camera opens and the flash button is shown only if the device
     * has a flash. On a single-camera device it only hides the switch button.
     */
    private void switchCamera() {
        int numberOfCameras =  Camera.getNumberOfCameras();
        if (numberOfCameras == 1) {
            switchCamerabutton.setVisibility(View.INVISIBLE);
        } else {
            // The running preview is stopped and the old camera released before another is opened,
            // since the device generally allows only one open camera.
            if (previewRunning) {
                if (camera != null) {
                    camera.stopPreview();
                }
            }
            if (camera != null) {
                camera.release();
            }
            if(CameraUtils.getCameraId() == 0) {
                camera = CameraUtils.openFrontCamera();
                flashmodeButton
                        .setVisibility( View.GONE);
            }else{
                camera = CameraUtils.openBackCamera();
                PackageManager pm = getPackageManager();
                if(CameraUtils.hasFlash(pm)) {
                    flashmodeButton
                            .setVisibility( View.VISIBLE);
                }else{
                    flashmodeButton
                            .setVisibility( View.GONE);
                }
            }
            try {
                // The JPEG rotation that setCameraDisplay returns is passed on so startPreview can
                // store it in the picture parameters.
                int rotation = setCameraDisplay(camera, previewWidth, previewHeight);
                startPreview(textureView.getSurfaceTexture(), rotation);
            }catch (Exception ex){
                ex.printStackTrace();
            }


        }
    }


    /**
     * Does nothing when no recorder exists. Otherwise it resets and releases the recorder, then
     * relocks the camera that prepareRecorder unlocked, so later preview and parameter calls on
     * this process's camera work again.
     */
    private void releaseRecorder() {
        if (recorder != null) {

            recorder.reset();
            recorder.release();
            recorder = null;
            camera.lock();

        }
    }
    // release the camera for other applications
    private void releaseCamera() {
        // Cancels any focus pass, releases the camera and nulls the field, so later code that
        // opens a camera when the field is null gets a new one.
        if (camera != null) {

            try {
                // Attempt to cancel any ongoing focus
                camera.cancelAutoFocus();
            } catch (RuntimeException ex) {
                Log.w("RecordVideo",
                        "Unexpected exception while cancelling focusing", ex);
            } catch (Exception e) {
                // ignore
            }
            camera.release();
            camera = null;
        }
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private boolean prepareRecorder() {
        if (camera == null) {
                camera = CameraUtils.openDefaultCamera();
        }
        if (camera == null) {
            return false;
        }
        // The video size closest to 640x360 is chosen while the camera is still locked, because
        // reading its parameters needs that.
        Camera.Size videoSize = CameraUtils.getOptimalPreviewSize(camera.getParameters().getSupportedVideoSizes(), 640,360);
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);

        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            recorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
            CamcorderProfile cprofile;
            // The 720p profile is used when the current camera supports it, otherwise
            // QUALITY_HIGH; the setVideoSize call after setProfile then replaces the profile's
            // frame size with the size chosen above.
            if(CamcorderProfile.hasProfile(CameraUtils.getCameraId(),CamcorderProfile.QUALITY_720P)) {
                cprofile = CamcorderProfile.get(CameraUtils.getCameraId(), CamcorderProfile.QUALITY_720P);
            } else{
                cprofile = CamcorderProfile.get(CameraUtils.getCameraId(), CamcorderProfile.QUALITY_HIGH);
            }

            recorder.setProfile(cprofile);
             recorder.setVideoSize(videoSize.width, videoSize.height);
            // The output goes to the frame folder under the username, for example base name
            // "user1" gives the frame local path plus "/user1.mp4".
            fileName = PreferenceStore.getInstance().getUsername();
            String sdPath=PreferenceStore.getInstance().getFrameLocalPath()+ File.separator;
            outputPath=sdPath+fileName+".mp4";
            recorder.setOutputFile(outputPath);
            // With 10000 ms the recorder stops itself after ten seconds and reports
            // MEDIA_RECORDER_INFO_MAX_DURATION_REACHED to the listener below.
            recorder.setMaxDuration(maxDuration);
            // When the configuration is not landscape, a rotation hint of 90 degrees is written
            // into the file so players show it upright.
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                recorder.setOrientationHint(90);
            }


            // The listener only notes that the limit was reached; the countdown timer and the stop
            // button carry out the actual stop.
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        if(!maxDurationReached) {
                            maxDurationReached = true;
                        }
                    }
                }
            });

            recorder.prepare();
            return true;
        }
         catch (IllegalStateException | IOException e) {
            processing=false;
            releaseRecorder();

        }
        return false;
    }

    /**
     * Listens for device orientation changes and reconfigures the camera and preview whenever the
     * display rotation changes.
     */
    private void startOrientationListener(){
        // Each new surface starts a new listener, so the one before it is stopped first.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        orientationEventListener = new OrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // re-apply the camera display when the display rotation changes
                Display display =  ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                // getRotation gives a Surface.ROTATION_ constant, so the check fires only on a
                // real rotation step, such as ROTATION_0 to ROTATION_90 when the device is turned,
                // not on every sensor reading.
                int rotation = display.getRotation();
                if (lastRotation != rotation) {
                    lastRotation = rotation;
                    if (null != camera
                            && null != textureView && previewWidth > 0
                            && previewHeight > 0) {
                        // Reuses the size-change handler with the stored size, so the same
                        // processing guard also blocks reconfiguring during a capture.
                        onSurfaceTextureSizeChanged(
                                textureView.getSurfaceTexture(),
                                previewWidth, previewHeight);
                    }
                }
            }
        };
        // On devices without an orientation sensor the listener is created but never enabled.
        if(orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        }
    }

    /**
     * Starts an ffmpeg run that lays the frame image over the capture; the result comes back
     * asynchronously through the onFfmpeg callbacks below.
     */
    private void mergeOverlay(){

        // The helper is created and this activity added as its listener only on the first merge,
        // so later merges do not register the listener again.
        if(ffmpegHelper ==null){
            ffmpegHelper = new FfmpegSingleton();
            ffmpegHelper.addListener(this);
        }
        FfmpegSingleton.ffmpeg = FfmpegSingleton.getInstance().getFfmpeg(this);

        String sdPath=PreferenceStore.getInstance().getFrameLocalPath()+ File.separator;
        // Paths follow the capture type: with base name "user1", a video merges "user1.mp4" into
        // "user1_final.mp4" and a photo merges "user1.jpg" into "user1_final.jpg", both in the
        // frame folder.
        if(photoMode){
            finalOutputPath=sdPath+fileName+"_final.jpg";
            sourcePath=sdPath+fileName+".jpg";
        }else {
            finalOutputPath=sdPath+fileName+"_final.mp4";
            sourcePath=sdPath+fileName+".mp4";
        }
        String overlayPath=PreferenceStore.getInstance().getFrameLocalPath()+ File.separator+frameName;
        File file = new File(finalOutputPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            file.deleteOnExit();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // ffmpeg arguments: -y overwrites the prepared output file; scale2ref scales input 1, the
        // frame, to the size of input 0, the capture, and overlay draws it on top as [v]. "0:a?"
        // maps the source audio only if there is any, so photos merge too, and -ac 2 outputs two
        // audio channels.
        String cmd[] = new String[]{ "-y", "-i",sourcePath,"-i",overlayPath,"-filter_complex","[1][0]scale2ref[i][m];[m][i]overlay[v]","-map","[v]","-map","0:a?","-ac","2",file.getPath()};
        if (cmd.length != 0) {

            // Only one ffmpeg command runs at a time; a second submit while one is running gets a
            // snackbar instead.
            if (!FfmpegSingleton.ffmpeg.isFFmpegCommandRunning())
                FfmpegSingleton.getInstance().execFFmpegBinary(cmd);
            else
                showSnackbar("Ffmpeg is already running");
        } else {
            showSnackbar(getString(R.string.error_general));

        }


    }

    /**
     * Sets the preview size closest to width x height and the display orientation, loads the frame
     * for the current configuration, and returns the rotation to store in the JPEG parameters.
     * Returns 0 when no camera is open and 90 if an exception escapes the outer try.
     */
    public int setCameraDisplay(Camera camera,int width,int height) {
        int result =0;

        try {
            if (this.camera == null){
                return 0;
            }
            Camera.Parameters parameters = camera.getParameters();

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(CameraUtils.getCameraId(), info);
            try{
            // Shutter sound is turned off where the camera allows it on API 17 and later; both
            // errors are caught because some camera back ends lack the call.
            if( info.canDisableShutterSound && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 )
            {
                this.camera.enableShutterSound(false);
            }
            }catch (NoSuchFieldError | Exception e){
                // This is thrown if the system camera back end does not have the function
            }

            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            lastRotation = display.getRotation();
            int degrees = 0;
            // Converts the display rotation constant to degrees, for example ROTATION_270 gives
            // 270.
            switch (lastRotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break; // Natural orientation
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;// Upside down
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }


            int displayOrientation;
            // Front camera: sensor orientation 270 with degrees 0 gives result 270, and the
            // mirrored preview needs (360 - 270) % 360 = 90. Back camera: orientation 90 with
            // display rotation 90 gives (90 - 90 + 360) % 360 = 0 for both values.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (info.orientation + degrees) % 360;
                displayOrientation = (360 - result) % 360; // compensate the mirror
            } else { // back-facing
                result = (info.orientation - degrees + 360) % 360;
                displayOrientation = result;
            }

            try {
                // The preview size comes from the surface size here; startPreview then sets it
                // again from the 640x360 target.
                Camera.Size size =CameraUtils.getOptimalPreviewSize(camera.getParameters().getSupportedPreviewSizes(), width,height);
                if (size != null) {
                    parameters.setPreviewSize(size.width, size.height);

                }
                camera.setParameters(parameters);
                camera.setDisplayOrientation(displayOrientation);
                // The frame is reloaded on every reconfiguration, so after a rotation portrait and
                // frameName match the new layout.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    loadThumbnail(false);
                } else {

                    loadThumbnail(true);
                }
            }catch (Exception ex){

            }
        } catch (Exception e) {
            return 90;
        }
        return result;
    }

    /**
     * Sets the preview size closest to 640x360, attaches the texture and, in photo mode, the
     * picture parameters, then starts the preview and one autofocus pass. Any failure is only
     * logged.
     */
    public void startPreview(SurfaceTexture surfacetexture, int rotation) {
        try {
            Camera.Parameters parameters = camera.getParameters();

            Camera.Size size = CameraUtils.getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), 640,360);
            parameters.setPreviewSize(size.width, size.height);

            camera.setPreviewTexture(surfacetexture);
            previewTexture = surfacetexture;
            // Photo mode: picture size closest to 640x360, rotation from setCameraDisplay, JPEG
            // quality 100, and JPEG format set explicitly only on camera id 0.
            if (photoMode) {
                Camera.Size pictureSize = CameraUtils.getOptimalPreviewSize(parameters.getSupportedPictureSizes(), 640,360);
                parameters.setRotation(rotation);
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
                if(CameraUtils.getCameraId() ==0) {
                    parameters.setPictureFormat(ImageFormat.JPEG);
                }
                parameters.setJpegQuality(100);

            }
            camera.setParameters(parameters);
            camera.startPreview();
            // Full alpha makes the texture view visible once frames are flowing.
            textureView.setAlpha(1.0f);
            previewRunning=true;
            // Only one autofocus request runs at a time; the callback clears the flag so the next
            // preview start can focus again.
            if(!autoFocusStarted) {
                try {
                    camera.autoFocus(new Camera.AutoFocusCallback() {

                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            autoFocusStarted=false;

                        }
                    });
                    autoFocusStarted = true;
                }catch (Exception ex){

                }
            }
        } catch (Exception ex) {
            Log.i("camera preview", "Cannot start preview");
        }
    }


    /**
     * The volume buttons act as the capture button: they take a picture or toggle the recording.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN && !processing) {
                    processing=true;
                    // The screen is locked to the orientation of the current frame so rotating the
                    // device mid-capture does not reconfigure the camera.
                    if (portrait){
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    if (photoMode) {
                        stopButton
                                .setVisibility( View.GONE);
                        videomodeButton
                                .setVisibility( View.GONE);
                        photomodeButton
                                .setVisibility( View.GONE);
                        countdownText.setVisibility(View.GONE);
                        // The image arrives asynchronously in pictureCallback, which saves it and
                        // shows the review buttons.
                        camera.takePicture(null, null, pictureCallback);
                    } else {
                        // Starts a recording; it stops through the stop button, the countdown
                        // finishing or onPause.
                        toggleRecording();

                    }
                    captureButton
                            .setVisibility( View.GONE);


                }
                // True is returned even when the press was ignored, so the key never reaches the
                // volume control.
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN && !processing) {
                    processing = true;
                    if (portrait){
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    if (photoMode) {
                        stopButton
                                .setVisibility( View.GONE);
                        videomodeButton
                                .setVisibility( View.GONE);
                        photomodeButton
                                .setVisibility( View.GONE);
                        countdownText.setVisibility(View.GONE);
                        camera.takePicture(null, null, pictureCallback);
                    } else {
                        toggleRecording();

                    }
                    captureButton
                            .setVisibility( View.GONE);


                }
                return true;
            default:
                // Other keys keep their default handling.
                return super.dispatchKeyEvent(event);
        }
    }

    // start or stop the recording process and toggle the GUI elements
    public void toggleRecording() {
        if (recording) {
            // processing stays set after a stop so the frozen review frame is not reconfigured by
            // size changes.
            processing=true;
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    // Thrown when no frame was written yet; the take is empty.
                }
            }

            if (camera != null) {
                camera.stopPreview();
            }

                // The recorder is released and the camera relocked; the preview stays stopped, so
                // the last frame remains on screen while the user chooses submit or retake.
                releaseRecorder();
                captureButton
                        .setVisibility( View.GONE);
                stopButton
                        .setVisibility( View.GONE);
                submitButton
                        .setVisibility( View.VISIBLE);
                retakeButton
                        .setVisibility( View.VISIBLE);
                videomodeButton
                        .setVisibility( View.GONE);
                photomodeButton
                        .setVisibility( View.GONE);
                countdownText.setVisibility(View.GONE);
                switchCamerabutton.setVisibility(View.GONE);
                flashmodeButton.setVisibility(View.GONE);

            recording = false;
        } else {
            maxDurationReached = false;
           countdownText.setVisibility(View.VISIBLE);
            // The timer runs 11000 ms in 1000 ms ticks; its first tick sees about 10998 ms left
            // and shows 10998 / 1000 = 10. The extra second lets the recorder's own ten-second
            // limit end the clip before onFinish.
            countdownTimer = new CountDownTimer(maxDuration + 1000, 1000) {

                public void onTick(long millisUntilFinished) {
                    long countdownValue = millisUntilFinished / 1000;
                    countdownText.setText(countdownValue+"");

                }

                // When the time runs out: if recording started, it is stopped normally; if it
                // never started, the camera error is shown and everything is released before the
                // activity closes.
                public void onFinish(){
                   countdownText.setText("10");
                    RecordVideo.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if(recording) {
                                toggleRecording();
                            }else {
                                showSnackbar(getString(R.string.camera_error));
                                if (countdownTimer != null) {
                                    countdownTimer.cancel();
                                }
                                if (recorder != null) {
                                    recorder.stop();
                                }
                                if (camera != null) {
                                    camera.stopPreview();
                                }

                                releaseRecorder();
                                releaseCamera();
                                finish();

                            }
                        }
                    });

                }
            }.start();
            // Preparing and starting the recorder runs on a background thread; the layout changes
            // below take effect at once, before recording actually begins.
            new StartRecordingTask().execute(null, null, null);
            captureButton
                    .setVisibility( View.GONE);
            stopButton
                    .setVisibility( View.VISIBLE);
            submitButton
                    .setVisibility( View.GONE);
            retakeButton
                    .setVisibility( View.GONE);

            videomodeButton
                    .setVisibility( View.GONE);
            photomodeButton
                    .setVisibility( View.GONE);

            countdownText.setVisibility(View.VISIBLE);
            switchCamerabutton.setVisibility(View.GONE);
            // The flash button stays visible during recording only for camera id 0, so the torch
            // can be switched on mid-recording.
            if(CameraUtils.getCameraId() ==0) {
                flashmodeButton
                        .setVisibility( View.VISIBLE);
            }else{
                flashmodeButton
                        .setVisibility( View.GONE);
            }


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so the no-title and fullscreen
        // settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video);

        maxDurationReached = false;
        textureView = (TextureView) findViewById(R.id.textureview);
        switchCamerabutton = (ImageButton) findViewById(R.id.switch_camera);
        flashmodeButton = (ImageButton) this.findViewById(R.id.flash_mode);
        videomodeButton = (ImageButton) this.findViewById(R.id.video_mode);
        photomodeButton = (ImageButton) this.findViewById(R.id.photo_mode);
        captureButton = (ImageButton) findViewById(R.id.videocapture);
        submitButton = (ImageButton) findViewById(R.id.submit);
        stopButton = (ImageButton) findViewById(R.id.videostop);
        retakeButton = (ImageButton) findViewById(R.id.retake);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        previewImage = (ImageView) findViewById(R.id.preview);
        countdownText = (TextView) findViewById(R.id.countdown);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressText = (TextView) findViewById(R.id.progress_text);
        statusText = (TextView) findViewById(R.id.status_text);
        progressLayout.setVisibility(View.GONE);
        // The activity starts in photo mode, with the video-mode button offered as the switch.
        photoMode = true;
        videomodeButton
                .setVisibility( View.VISIBLE);
        photomodeButton
                .setVisibility( View.GONE);
        switchCamerabutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchCamera();
            }
        });
        flashmodeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The desired torch state flips first, and toggleFlash then applies it.
                torchOn = !torchOn;
                toggleFlash();
            }
        });
        videomodeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Entering video mode; updateOrientation then forces landscape for recording.
                photoMode = false;
                countdownText.setVisibility(View.GONE);
                videomodeButton
                        .setVisibility( View.GONE);
                photomodeButton
                        .setVisibility( View.VISIBLE);
                updateOrientation();
            }
        });
        photomodeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photoMode = true;
                countdownText.setVisibility(View.GONE);

                videomodeButton
                        .setVisibility( View.VISIBLE);
                photomodeButton
                        .setVisibility( View.GONE);
                updateOrientation();
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleRecording();

            }
        });
        // Same capture steps as the volume-key handler, without reading or setting processing;
        // hiding the capture button keeps it from being pressed again.
        captureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (portrait){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                if (photoMode) {
                    stopButton
                            .setVisibility( View.GONE);
                    videomodeButton
                            .setVisibility( View.GONE);
                    photomodeButton
                            .setVisibility( View.GONE);
                    countdownText.setVisibility(View.GONE);
                    camera.takePicture(null, null, pictureCallback);
                } else {
                    toggleRecording();

                }
                captureButton
                        .setVisibility( View.GONE);

            }
        });

        // With a campaign that allows guests, the camera is released and the base name, frame name
        // and media type go to GuestFormActivity. Without guests, the merge and upload run here
        // and the method returns without leaving the screen. With no campaign at all, the login
        // screen opens.
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent;
                if (SessionStore.getInstance().getCampaign() != null) {
                    if(SessionStore.getInstance().getCampaign().getIs_guest_enabled().equalsIgnoreCase("Yes")) {
                        releaseRecorder();
                        releaseCamera();
                        intent = new Intent(RecordVideo.this, GuestFormActivity.class);
                        Bundle bundle = new Bundle();
                        // "VideoPath" carries only the base name, with no folder or extension,
                        // even for a photo; "TypeImage" says which one it is.
                        bundle.putString("VideoPath", fileName);
                        bundle.putString("FramePath", frameName);
                        bundle.putBoolean("TypeImage", photoMode);
                        intent.putExtras(bundle);
                    }else {
                        submitButton.setVisibility(View.GONE);
                        retakeButton.setVisibility(View.GONE);
                        statusText.setText(getString(R.string.wait_while_media_uploading));
                        progressLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        progressText.setVisibility(View.GONE);
                        progressBar.setIndeterminate(true);
                        // The upload starts later, from onFfmpegSuccess, once the merged file
                        // exists.
                        mergeOverlay();
                        return;
                    }
                } else {
                    intent = new Intent(RecordVideo.this, LoginActivity.class);
                }
                startActivity(intent);
                finish();
            }
        });

        // Discards the capture and returns to a live preview, restoring the mode-switch buttons
        // from the campaign's video setting.
        retakeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                maxDurationReached=false;
                processing=false;
                // The camera is reopened and previewing before the orientation lock is relaxed
                // again by updateOrientation.
                restartPreview();
                updateOrientation();
                captureButton
                        .setVisibility( View.VISIBLE);
                submitButton
                        .setVisibility( View.GONE);
                retakeButton
                        .setVisibility( View.GONE);
                switchCamerabutton.setVisibility(View.VISIBLE);
                if(CameraUtils.getCameraId() ==0) {
                    flashmodeButton
                            .setVisibility( View.VISIBLE);
                }else{
                    flashmodeButton
                            .setVisibility( View.GONE);
                }
                // Without a campaign the user is sent to the login screen instead.
                if(SessionStore.getInstance().getCampaign() == null){
                    Intent intent = new Intent(RecordVideo.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
                else if (SessionStore.getInstance().getCampaign() == null || SessionStore.getInstance().getCampaign().getIs_video_enabled().
                        equalsIgnoreCase("Yes")) {
                    // The mode switch shown is the one leading away from the current mode.
                    if(!photoMode){
                        videomodeButton
                                .setVisibility( View.GONE);
                        photomodeButton
                                .setVisibility( View.VISIBLE);
                    }else {
                        videomodeButton
                                .setVisibility( View.VISIBLE);
                        photomodeButton
                                .setVisibility( View.GONE);
                    }
                } else {
                    videomodeButton
                            .setVisibility( View.GONE);
                    photomodeButton
                            .setVisibility( View.GONE);
                }
                countdownText.setVisibility(View.GONE);
                submitButton
                        .setVisibility( View.GONE);
                retakeButton
                        .setVisibility( View.GONE);
            }
        });
        photoMode=true;
        textureView.setSurfaceTextureListener(this);

        // When no camera id is set (-1), a default is selected before opening.
        if (CameraUtils.getCameraId() == -1) {
              CameraUtils.selectDefaultCameraId();
        }
        releaseCamera();
        camera = CameraUtils.openCameraByFacing( CameraUtils.getCameraId());
        // Without a camera there is nothing to show; the error is shown and the activity closes
        // before the rest of the layout is set up.
        if(camera==null){
            showSnackbar(getString(R.string.camera_error));
            finish();
            return;
        }
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        flashmodeButton.setVisibility( View.VISIBLE);
        switchCamerabutton.setVisibility( View.VISIBLE);
        captureButton.setVisibility( View.VISIBLE);
        submitButton.setVisibility( View.GONE);
        retakeButton.setVisibility( View.GONE);
        // Flash is offered only for camera id 0.
        if(CameraUtils.getCameraId() ==0) {
            flashmodeButton
                    .setVisibility( View.VISIBLE);
        }else{
            flashmodeButton
                    .setVisibility( View.GONE);
        }

        // Video mode is offered when there is no campaign or the campaign enables video.
        if(SessionStore.getInstance().getCampaign() == null || SessionStore.getInstance().getCampaign().getIs_video_enabled().
                equalsIgnoreCase("Yes")) {
            videomodeButton
                    .setVisibility( View.VISIBLE);
        }else{
            videomodeButton
                    .setVisibility( View.GONE);
        }
        photomodeButton
                .setVisibility( View.GONE);
        countdownText.setVisibility(View.GONE);
        submitButton.setVisibility( View.GONE);
        retakeButton.setVisibility( View.GONE);
    }

    /**
     * Saves the taken picture to the frame folder under the username with a .jpg extension,
     * rotated to the frame orientation, then freezes the preview and shows submit and retake.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            fileName = PreferenceStore.getInstance().getUsername();
            String sdPath =  PreferenceStore.getInstance().getFrameLocalPath()+ File.separator;
            outputPath = sdPath + fileName + ".jpg";
            // processing is set here again so a failed write can clear it and skip the review
            // layout below.
            processing=true;

            File pictureFile = new File(outputPath);
            if (pictureFile == null) {
                return;
            }
            try {
                FileOutputStream fos;
                // If the bytes cannot be decoded into a bitmap, they are written to the file
                // unchanged.
                Bitmap userImage = BitmapFactory.decodeByteArray(data, 0,
                        data.length);

                if (userImage != null) {
                    int height = userImage.getHeight();
                    int width = userImage.getWidth();
                    Matrix matrix = new Matrix();
                    // In portrait a wider-than-tall image is turned 90 degrees, for example
                    // 640x480 becomes 480x640, to match the vertical frame.
                    if (portrait) {
                        // this is portrait
                        if (height < width) {
                            matrix.postRotate(90f);
                        }

                        // front camera images on samsung devices get an extra 180 degree rotation
                        if (CameraUtils.getCameraId() ==1) {
                            String manufacturer = Build.MANUFACTURER;
                            if (manufacturer != null
                                    && manufacturer.equalsIgnoreCase("samsung")) {
                                matrix.postRotate(180f);
                            }
                        }

                    } else {
                        // this is landscape
                        if (height > width) {
                            matrix.postRotate(0f);
                        }
                    }
                    // createBitmap applies the rotation matrix with filtering to produce the saved
                    // image.
                    userImage = Bitmap.createBitmap(userImage, 0, 0,
                            userImage.getWidth(), userImage.getHeight(), matrix,
                            true);


                    fos = new FileOutputStream(pictureFile);
                    if (userImage != null) {
                        // The image is saved again as JPEG at quality 100.
                        userImage
                                .compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }

                } else {
                    fos = new FileOutputStream(pictureFile);
                    fos.write(data);
                }
                fos.close();
            } catch (FileNotFoundException e) {
                processing=false;

            } catch (IOException e) {
                processing=false;

            }

            // Stopping the preview leaves the captured moment on screen while the user reviews it.
            if (processing) {
                if (RecordVideo.this.camera != null) {
                    RecordVideo.this.camera.stopPreview();
                }
                captureButton
                        .setVisibility( View.GONE);
                stopButton
                        .setVisibility( View.GONE);
                submitButton
                        .setVisibility( View.VISIBLE);
                retakeButton
                        .setVisibility( View.VISIBLE);
                videomodeButton
                        .setVisibility( View.GONE);
                photomodeButton
                        .setVisibility( View.GONE);
                countdownText.setVisibility(View.GONE);
                switchCamerabutton.setVisibility(View.GONE);
                flashmodeButton.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The null response makes handleResponse take its failure path: general error dialog, then a
     * fresh preview on OK.
     */
    @Override
    public void onFfmpegError(String error) {
        Log.i("FFMPEG Failed ", error);
        // A failed merge ends as a failed upload does: the error, then back to the camera.
        new UploadTask().handleResponse(null);
    }

    @Override
    public void onFfmpegProgress(String progress) {
        Log.i("FFMPEG Progress ", progress);

    }

    @Override
    public void onFfmpegSuccess(String output) {
        // The first success starts the upload; the raw capture is marked for deletion when the
        // process exits.
        if(!uploading){
            uploading = true;
            File file = new File(sourcePath);
            if (file != null) {
                file.deleteOnExit();
            }
            // UploadTask sends the file at finalOutputPath, which mergeOverlay set.
            new UploadTask().execute();


        }

    }
    /**
     * Recorder and camera are released whenever the activity leaves the foreground; a recording in
     * progress ends the activity rather than resuming.
     */
    @Override
    protected void onPause() {
        super.onPause();
        releaseRecorder();
        releaseCamera();
        if (recording) {
            recording = false;
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onPause released the camera. A surface that stayed available is not reported again, so
        // the camera is reopened on it here.
        if (camera == null && textureView.isAvailable()) {
            // The stored static size stands in for the size, because no new size event arrives for
            // a surface that stayed available.
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), previewWidth, previewHeight);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
    }

    /**
     * Stores the surface size, opens the selected camera if none is open, configures rotation and
     * preview size, starts the preview and starts the orientation listener.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        previewWidth = width;
        previewHeight = height;
        if (camera == null) {
            releaseCamera();
            camera = CameraUtils.openCameraByFacing(CameraUtils.getCameraId());
        }
         int rotation = setCameraDisplay(camera,previewWidth,previewHeight);
            startPreview(st,rotation);
        startOrientationListener();

    }

    /**
     * Returning true leaves the SurfaceTexture to be released by the TextureView after the preview
     * stops.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (camera != null) {
            camera.stopPreview();
            previewRunning=false;
        }
        return true;
    }

    /**
     * Ignored while processing, so a capture or its frozen review frame is not disturbed;
     * otherwise the preview is stopped, the camera reopened if released, and everything
     * reconfigured for the new size.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
        if(!processing) {
            if (previewRunning) {
                if (camera != null) {
                    camera.stopPreview();
                }
            }
            if (camera == null) {
                camera = CameraUtils.openCameraByFacing(CameraUtils.getCameraId());
            }
            previewWidth = width;
            previewHeight = height;
            int rotation = setCameraDisplay(camera, previewWidth, previewHeight);
            startPreview(st, rotation);
        }

    }
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Prepares and starts the recorder off the UI thread; returns false when preparing or starting
     * fails.
     */
    class StartRecordingTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPostExecute(Boolean result) {
            onStartRecordingResult(result);
        }

        /**
         * Empty hook that receives the start result on the UI thread.
         */
        protected void onStartRecordingResult(Boolean result) {

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try {
                if (prepareRecorder()) {
                    recorder.start();
                    // recording becomes true only after start succeeds; if it stays false, the
                    // countdown's onFinish takes the error path.
                    recording = true;
                } else {
                    // On a failed prepare the countdown is cancelled and processing cleared, so
                    // the user can try again without the activity closing.
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                    releaseRecorder();
                    processing=false;

                    return false;
                }
            }
            catch (IllegalStateException ex) {
                // show the error and close
                processing=false;
                // A start failure shows the camera error and closes the activity, cancelling the
                // countdown first when there is one.
                if (countdownTimer == null){
                    showSnackbar(getString(R.string.camera_error));
                    finish();
                    return false;

                }else {
                    countdownTimer.cancel();
                     }
                showSnackbar(getString(R.string.camera_error));
                finish();

                return false;
            }
            catch (Exception ex) {
                // show the error and close
                processing=false;
                if (countdownTimer == null){
                    showSnackbar(getString(R.string.camera_error));
                    finish();
                    return false;

                }else {
                    countdownTimer.cancel();
                }
                showSnackbar(getString(R.string.camera_error));

                finish();

                return false;
            }
            return true;
        }
    }

    /**
     * Uploads the merged file with a determinate progress bar and turns the server reply into the
     * thanks screen or an error dialog.
     */
    class UploadTask extends AsyncTask<Void, Integer, String> {

        private UploadTask() {
        }

        /**
         * Runs on the UI thread via onProgressUpdate and shows the percentage both on the bar and
         * as text.
         */
        protected void updateProgress(final Integer... progress) {
          progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress[0]);
            progressText.setText(progress[0]+"%");
        }

        /**
         * POSTs a multipart body with the device id and the merged file to the guest data URL.
         * Returns the body text only for HTTP 200; other statuses and network exceptions return
         * null.
         */
        private String uploadMedia() {
            HttpClient httpClient = new DefaultHttpClient();
            String serverResponse = null;
            String uploadUrl = ApiUrlBuilder.getInstance().guestDataSubmitUrl();
            HttpPost httpPost = new HttpPost(uploadUrl);
            try {
                ProgressMultipartEntity mEntity = new ProgressMultipartEntity(
                        new ProgressMultipartEntity.ProgressListener() {

                            @Override
                            public void onBytesWritten(long numBytes) {
                                // Progress is bytes written divided by the total, for example
                                // 512000 of 1024000 bytes gives 0.5 and publishes 50.
                                float progress = ((float) numBytes)
                                        / uploadLength;
                                publishProgress((int) (progress * 100));
                            }
                        });
                File sourceFile = new File(finalOutputPath);
                mEntity.addPart("deviceID", new StringBody(PreferenceStore.getInstance().getDeviceClient()));
                mEntity.addPart("mediaURL", new FileBody(sourceFile));
                // The total length is read after both parts are added and before execute, so the
                // progress callback has its divisor when bytes start flowing.
                uploadLength = mEntity.getContentLength();


                httpPost.setEntity(mEntity);
                HttpResponse response = httpClient.execute(httpPost);

                final HttpEntity resEntity = response.getEntity();


                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                    serverResponse = EntityUtils.toString(resEntity);
                }

            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            // The connection manager is shut down on every path, success or exception, before the
            // response is returned.
            httpClient.getConnectionManager().shutdown();
            return serverResponse;
        }

        protected String doInBackgroundUpload(final Void... unused) {
            return uploadMedia();
        }

        /**
         * Runs on the UI thread from onPostExecute, and also directly from onFfmpegError with
         * null. Parsed reply with code "200" opens the thanks screen; any other code shows the
         * server message and resets; an unparsable non-empty body shows a general error; an empty
         * body counts as success; null shows a general error.
         */
        protected void handleResponse(String result) {

            uploading = false;

            if (result != null) {
                ObjectMapper mapper = new ObjectMapper();
                Login loginResponse = null;

                try {
                    loginResponse = mapper.readValue(result, Login.class);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Once any reply arrives, the merged file is marked for deletion when the process
                // exits.
                File fileToDelete = new File(finalOutputPath);
                if (fileToDelete != null) {
                    fileToDelete.deleteOnExit();
                }
                if(loginResponse!=null) {
                    // The code is compared as text, so "200" in the JSON body decides success
                    // regardless of the HTTP status.
                    if (!loginResponse.getCode().equalsIgnoreCase("200")) {
                        showDialog(loginResponse.getMessage(),
                        new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                    // After OK the camera preview is rebuilt and the capture layout restored so
                    // the user can try again.
                    processing = false;
                    restartPreview();

                    captureButton
                            .setVisibility(View.VISIBLE);
                    submitButton
                            .setVisibility(View.GONE);
                    retakeButton
                            .setVisibility(View.GONE);
                    switchCamerabutton.setVisibility(View.VISIBLE);
                    flashmodeButton.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                    if (SessionStore.getInstance().getCampaign() == null) {
                    Intent intent = new Intent(RecordVideo.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                } else if (SessionStore.getInstance().getCampaign() == null || SessionStore.getInstance().getCampaign().getIs_video_enabled().equalsIgnoreCase("Yes")) {
                    videomodeButton
                            .setVisibility(View.VISIBLE);
                } else {
                    videomodeButton
                            .setVisibility(View.GONE);
                }
                    photomodeButton
                        .setVisibility(View.GONE);
                countdownText.setVisibility(View.GONE);
                submitButton
                        .setVisibility(View.GONE);
                retakeButton
                        .setVisibility(View.GONE);
                }
                 });
                } else {
                        // Success: the camera is released before moving to ThanksActivity and
                        // closing this screen.
                        releaseRecorder();
                        releaseCamera();
                         Intent intent = new Intent(RecordVideo.this, ThanksActivity.class);
                         startActivity(intent);
                    finish();
                }
                }else if(!result.isEmpty()){
                    // A body that did not parse as the response model is treated as a failure with
                    // the general error.
                    processing = false;

                    showDialog(getResources().getString(R.string.error_general),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    restartPreview();

                                    captureButton
                                            .setVisibility(View.VISIBLE);
                                    submitButton
                                            .setVisibility(View.GONE);
                                    retakeButton
                                            .setVisibility(View.GONE);
                                    switchCamerabutton.setVisibility(View.VISIBLE);
                                    flashmodeButton.setVisibility(View.VISIBLE);
                                    progressLayout.setVisibility(View.GONE);
                                    if (SessionStore.getInstance().getCampaign() == null) {
                                        Intent intent = new Intent(RecordVideo.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                        return;
                                    } else if (SessionStore.getInstance().getCampaign() == null || SessionStore.getInstance().getCampaign().getIs_video_enabled().equalsIgnoreCase("Yes")) {
                                        videomodeButton
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        videomodeButton
                                                .setVisibility(View.GONE);
                                    }
                                    photomodeButton
                                            .setVisibility(View.GONE);
                                    countdownText.setVisibility(View.GONE);
                                    submitButton
                                            .setVisibility(View.GONE);
                                    retakeButton
                                            .setVisibility(View.GONE);
                                }
                            });
                }else{
                    // An empty body takes the same path as a successful upload.
                    releaseRecorder();
                    releaseCamera();
                    Intent intent = new Intent(RecordVideo.this, ThanksActivity.class);
                    startActivity(intent);
                    finish();
                }

            }else{
                // No response at all, from a failed upload or a failed merge, shows the general
                // error and resets after OK.
                processing = false;
                showDialog(getResources().getString(R.string.error_general),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                restartPreview();

                                captureButton
                                        .setVisibility(View.VISIBLE);
                                submitButton
                                        .setVisibility(View.GONE);
                                retakeButton
                                        .setVisibility(View.GONE);
                                switchCamerabutton.setVisibility(View.VISIBLE);
                                flashmodeButton.setVisibility(View.VISIBLE);
                                progressLayout.setVisibility(View.GONE);
                                if (SessionStore.getInstance().getCampaign() == null) {
                                    Intent intent = new Intent(RecordVideo.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    return;
                                } else if (SessionStore.getInstance().getCampaign() == null || SessionStore.getInstance().getCampaign().getIs_video_enabled().equalsIgnoreCase("Yes")) {
                                    videomodeButton
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    videomodeButton
                                            .setVisibility(View.GONE);
                                }
                                photomodeButton
                                        .setVisibility(View.GONE);
                                countdownText.setVisibility(View.GONE);
                                submitButton
                                        .setVisibility(View.GONE);
                                retakeButton
                                        .setVisibility(View.GONE);
                            }
                        });

 }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(false);
            progressBar.setProgress(0);
            progressText.setText("0%");
            progressLayout.setVisibility(View.VISIBLE);
            statusText.setText(getString(R.string.wait_while_uploading_media));
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(final Integer... progress) {
            updateProgress(progress);
        }

        @Override
        protected String doInBackground(final Void... unused) {

            return doInBackgroundUpload(unused);
        }

        @Override
        protected void onPostExecute(final String result) {
            handleResponse(result);
        }

    }
}
