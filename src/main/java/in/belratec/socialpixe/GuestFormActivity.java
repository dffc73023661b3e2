/*
 * Collects a guest's email, username, phone, age group, gender and interest, and uploads them with
 * a photo or video that has had a frame image overlaid by ffmpeg. The merge starts in onCreate
 * while the user is still filling in the form. Submitting first validates the fields and sets
 * submitPending. The upload then runs at once if the merge is ready, or is started later by
 * onFfmpegSuccess. The flags ffmpegReady, submitPending and ffmpegHandled are shared by the submit
 * handler and the ffmpeg callbacks, and they decide which of the two starts the upload. A network
 * receiver registered in onResume and removed in onPause shows a dialog while the device is
 * offline. After a successful upload the activity opens the survey, thanks or login screen and
 * finishes.
 */
package in.belratec.socialpixe;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;

import in.belratec.socialpixe.Utils.FfmpegSingleton;
import in.belratec.socialpixe.Utils.Utils;
import in.belratec.socialpixe.network.NetworkChangeReceiver;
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
import android.support.v7.app.AlertDialog;

public class GuestFormActivity extends AppCompatActivity implements FfmpegSingleton.FfmpegSingletonListener,
        NetworkChangeReceiver.NetworkListener {
    private CheckBox termsCheckBox;
    private Button submitButton;
    private ImageView previewImage;
    private EditText emailField;
    private EditText usernameField;
    private EditText phoneField;
    private TextView ageGroupView;
    private TextView genderView;
    private TextView termsView;
    private TextView interestView;
    private TextView statusView;
    private TextView progressPercent;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private AlertDialog alertDialog;
    private NetworkChangeReceiver networkReceiver;
    /**
     * Byte length of the whole multipart body, set in sendForm before the request runs, and used
     * as the denominator for upload progress; for example 512000 of 2048000 bytes written gives
     * 25.
     */
    long totalBytes = 0;

    /**
     * Path of the merged output file that ffmpeg writes; the upload sends this file.
     */
    private String finalFilePath = null;
    /**
     * Path of the unmerged source photo or video that ffmpeg reads.
     */
    private String mediaPath;
    private String frameFilePath;
    /**
     * Base file name, without extension, taken from the "VideoPath" intent extra; both the source
     * and the merged paths are built from it.
     */
    private String videoName;
    /**
     * Frame file name from the "FramePath" intent extra, relative to the frame local directory.
     */
    private String framePath;
    private FfmpegSingleton ffmpegHelper;
    /**
     * True only after a merge succeeds; startOverlay resets it and a merge error clears it.
     */
    private boolean ffmpegReady;
    /**
     * Set when the user has passed validation and is waiting for the upload, so a merge finishing
     * later knows to start it.
     */
    private boolean submitPending;
    /**
     * Set by the first merge outcome, success or error, so later outcomes are ignored and a submit
     * after a failure reports the error at once.
     */
    private boolean ffmpegHandled;
    /**
     * Chooses .jpg or .mp4 for every path; it is true when the intent has no "TypeImage" extra.
     */
    private boolean isImage;

    /**
     * Builds the dialog inside runOnUiThread, so it can be called from any callback. The dialog is
     * kept in alertDialog so the network callbacks can check whether one is showing and dismiss
     * it.
     */
    private void showDialog(final String message, final DialogInterface.OnClickListener listener) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alertDialog = new AlertDialog.Builder(GuestFormActivity.this, R.style.AlertDialogCustom)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(R.string.alertDialogTitle)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, listener)
                            .show();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Shows the invalid-email snackbar itself and returns false, so callers only need to return.
     * The null check comes before the pattern match.
     */
    private boolean isValidEmail(String text) {
        if (text == null || TextUtils.isEmpty(text) || !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            showSnackbar(getString(R.string.errorInvalidEmail));
            return false;
        }
        return true;
    }

    /**
     * Needs a non-empty text of at least 8 characters: "12345678" passes and "1234567" fails. The
     * submit handler applies it to the phone field.
     */
    private boolean isValidPassword(String text) {
        if (!TextUtils.isEmpty(text) && text.length() >= 8)
            return true;
        else {
            showSnackbar(getString(R.string.errorInvalidPassword));
            return false;
        }
    }

    /**
     * Attaches the snackbar to the content root and recolours it: white text on the primary dark
     * colour.
     */
    private void showSnackbar(String text) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackBarView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        snackbar.show();
    }

    private void setupTermsText() {
        String signupText = "I accept the ";
        String termsOfUse = "Terms of Use";
        String privacyPolicy = " Privacy Policy";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(signupText);
        spannableStringBuilder.append(termsOfUse);
        ClickableSpan termsOfUseSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                WebViewActivity.url = getString(R.string.terms_of_use);
                Intent i = new Intent(GuestFormActivity.this, WebViewActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_right,
                        R.anim.slide_to_left);

            }
        };
        // After the append, the span runs from the end minus the link length to the end. With a
        // 13-character prefix and a 12-character link, that is 13 to 25.
        spannableStringBuilder.setSpan(termsOfUseSpan, spannableStringBuilder.length() - termsOfUse.length(), spannableStringBuilder.length(), 0);

        spannableStringBuilder.append(" , the");
        // The fixed start of 25 is where "Terms of Use" ends (13 + 12), so only " , the" is
        // greyed; changing the leading text shifts this index.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(175, 175, 175)), 25, spannableStringBuilder.length(), 0);
        spannableStringBuilder.append(privacyPolicy);

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                WebViewActivity.url = getString(R.string.privacy_policy);
                Intent i = new Intent(GuestFormActivity.this, WebViewActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_right,
                        R.anim.slide_to_left);
            }
        };
        // Computed from the end right after appending privacyPolicy, so the span covers just that
        // phrase, including its leading space.
        spannableStringBuilder.setSpan(privacyPolicySpan, spannableStringBuilder.length() - privacyPolicy.length(), spannableStringBuilder.length(), 0);
        String postString = " and I agree to publish my video/photo.";
        spannableStringBuilder.append(postString);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        termsView.setMovementMethod(LinkMovementMethod.getInstance());
        termsView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Resets ffmpegReady, builds the source, frame and output paths under the frame local
     * directory, creates the output file if it is missing, and starts ffmpeg. The result comes
     * back through onFfmpegSuccess or onFfmpegError.
     */
    private void startOverlay() {
        ffmpegReady = false;
        FfmpegSingleton.ffmpeg = FfmpegSingleton.getInstance().getFfmpeg(this);
        String rootDirectory = PreferenceStore.getInstance().getFrameLocalPath() + File.separator;
        if (isImage) {
            finalFilePath = rootDirectory + videoName + "_final.jpg";
            mediaPath = rootDirectory + videoName + ".jpg";
        } else {
            finalFilePath = rootDirectory + videoName + "_final.mp4";
            mediaPath = rootDirectory + videoName + ".mp4";
        }
        frameFilePath = PreferenceStore.getInstance().getFrameLocalPath() + File.separator + framePath;
        File outputFile = new File(finalFilePath);
        if (!outputFile.exists()) {
            try {
                outputFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Input 0 is the media and input 1 is the frame. scale2ref resizes the frame to the
        // media's size, and overlay draws it on top. "0:a?" maps the source audio only if there is
        // any, so photos work. "-ac 2" makes the audio stereo, and "-y" overwrites the output file
        // created above.
        String[] cmd = {"-y", "-i", mediaPath, "-i", frameFilePath, "-filter_complex", "[1][0]scale2ref[i][m];[m][i]overlay[v]", "-map", "[v]", "-map", "0:a?", "-ac", "2", outputFile.getPath()};
        if (cmd.length != 0) {
            // Only one ffmpeg command can run. If another is running, the error path is used,
            // which sets ffmpegHandled, so a later submit reports failure instead of waiting.
            if (!FfmpegSingleton.ffmpeg.isFFmpegCommandRunning())// returns true if its already Running
                FfmpegSingleton.getInstance().execFFmpegBinary(cmd);
            else {
                Toast.makeText(this, "Ffmpeg is already running", Toast.LENGTH_LONG).show();
                onFfmpegError("Ffmpeg is already running");
            }
        } else {
            Toast.makeText(this, "Ffmpeg is already running", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dismisses whichever dialog showDialog last opened, including an error dialog, not only the
     * offline one.
     */
    @Override
    public void onNetworkConnected() {
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }

    @Override
    public void onNetworkDisconnected() {
        // Opens the offline dialog only when none is showing, so repeated disconnect events do not
        // stack dialogs.
        if (alertDialog == null || (alertDialog != null && !alertDialog.isShowing()))
            showDialog(getString(R.string.networkDownError), null);
    }

    /**
     * Copies the chosen menu item's title into the field whose menu was opened. That text is sent
     * unchanged in the upload, and the submit check treats empty text as no choice.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.sub_ageless:
            case R.id.sub_teens:
            case R.id.sub_20s:
            case R.id.sub_30s:
            case R.id.sub_40s:
            case R.id.sub_50plus:
            case R.id.sub_ageless1: {
                ageGroupView.setText(item.getTitle().toString());
                break;
            }
            // gender
            case R.id.gender_male:
            case R.id.gender_female: {
                genderView.setText(item.getTitle().toString());
                break;
            }

            //interest
            case R.id.interest_art:
            case R.id.interest_books:
            case R.id.interest_business:
            case R.id.interest_cars:
            case R.id.interest_education:
            case R.id.interest_fashion:
            case R.id.interest_fitness:
            case R.id.interest_food:
            case R.id.interest_gaming:
            case R.id.interest_health:
            case R.id.interest_movies:
            case R.id.interest_music:
            case R.id.interest_nature:
            case R.id.interest_photography:
            case R.id.interest_sports:
            case R.id.interest_technology:
            case R.id.interest_travel: {
                interestView.setText(item.getTitle().toString());
                break;
            }
            default: {
                break;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_form);
        emailField = (EditText) findViewById(R.id.text_email);
        usernameField = (EditText) findViewById(R.id.text_username);
        phoneField = (EditText) findViewById(R.id.text_phone);
        ageGroupView = (TextView) findViewById(R.id.text_age);
        genderView = (TextView) findViewById(R.id.text_gender);
        termsView = (TextView) findViewById(R.id.signup_terms);

        interestView = (TextView) findViewById(R.id.text_interest);
        previewImage = (ImageView) findViewById(R.id.preview_image_view);
        termsCheckBox = (CheckBox) findViewById(R.id.signup_terms_checkbox);

        // The submit button is enabled only while the terms box is checked; onCreate starts it
        // disabled.
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundColor(getResources().getColor(R.color.enableButton));
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundColor(getResources().getColor(R.color.disableButton));
                }
            }
        });
        phoneField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hides the keyboard on next, done or no action. Returning false lets the default
                // editor action still run.
                if ((EditorInfo.IME_ACTION_NEXT == actionId)
                        || (EditorInfo.IME_ACTION_DONE == actionId) || (EditorInfo.IME_ACTION_NONE == actionId)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(phoneField.getWindowToken(), 0);
                }
                return false;
            }
        });

        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((EditorInfo.IME_ACTION_NEXT == actionId)
                        || (EditorInfo.IME_ACTION_DONE == actionId) || (EditorInfo.IME_ACTION_NONE == actionId)) {
                    // Only shows the snackbar on leaving the field; the real check is repeated on
                    // submit.
                    isValidEmail(emailField.getText().toString());
                }
                return false;
            }
        });
        genderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works because onCreate calls registerForContextMenu on this view;
                // onCreateContextMenu picks the menu by view id.
                openContextMenu(genderView);
            }
        });

        ageGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContextMenu(ageGroupView);
            }
        });

        interestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContextMenu(interestView);
            }
        });

        submitButton = (Button) findViewById(R.id.button_submit);
        // Validates in this order: email, username, phone length, then the three menu choices,
        // stopping at the first failure with a snackbar.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = usernameField.getText().toString();
                String phone = phoneField.getText().toString();
                String gender = genderView.getText().toString();
                String interest = interestView.getText().toString();
                String ageGroup = ageGroupView.getText().toString();
                String email = emailField.getText().toString();

                if (!isValidEmail(email))
                    return;

                if (userName.isEmpty()) {
                    showSnackbar(getString(R.string.enterDetailYourself));
                    return;
                }
                if (!isValidPassword(phone))
                    return;


                if (userName.isEmpty()) {
                    showSnackbar(getString(R.string.enterDetailYourself));
                    return;
                }

                if (gender.isEmpty() || interest.isEmpty() || ageGroup.isEmpty()) {
                    showSnackbar(getString(R.string.errorSelectField));
                    return;
                }

                // Set before checking ffmpegReady, so if the merge is still running,
                // onFfmpegSuccess sees it and starts the upload.
                submitPending = true;
                submitButton.setEnabled(false);
                submitButton.setBackgroundColor(getResources().getColor(R.color.disableButton));
                // Uploads now if merged, reports the failure if the merge already failed, and
                // otherwise shows an indeterminate "merging" bar until a merge callback arrives.
                if (ffmpegReady) {
                    new UploadTask().execute();
                } else if (ffmpegHandled) {
                    // The merge has already failed.
                    onFfmpegError("no merged file");
                } else {
                    statusView.setText(getString(R.string.mergingFrame));
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressPercent.setVisibility(View.GONE);
                    progressBar.setIndeterminate(true);
                }
            }
        });

        // These views are looked up after the submit listener is attached; this is fine because
        // the listener only runs on a later tap.
        progressBar = (ProgressBar) findViewById(R.id.horizontal_progress_bar);
        progressLayout = (LinearLayout) findViewById(R.id.statusLayout);
        progressPercent = (TextView) findViewById(R.id.progress_percentage);
        statusView = (TextView) findViewById(R.id.statusView);
        submitButton.setEnabled(false);
        progressLayout.setVisibility(View.GONE);
        registerForContextMenu(ageGroupView);
        registerForContextMenu(genderView);
        registerForContextMenu(interestView);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.background_progress_bar));
        Intent intent = getIntent();
        if (intent != null) {
            videoName = intent.getStringExtra("VideoPath");
            // Defaults to true, so a missing extra is handled as a photo.
            isImage = intent.getBooleanExtra("TypeImage", true);
            framePath = intent.getStringExtra("FramePath");
        }
        // Registers this activity for the merge callbacks before startOverlay runs the command.
        ffmpegHelper = new FfmpegSingleton();
        ffmpegHelper.addListener(this);
        progressBar.setVisibility(View.GONE);
        // Starts merging while the user fills in the form, so the file may already be ready on
        // submit.
        startOverlay();
        Bitmap myBitmap;
        String rootDirectory = PreferenceStore.getInstance().getFrameLocalPath() + File.separator;

        if (isImage) {
            previewImage.setVisibility(View.VISIBLE);
            // Shows the unmerged photo first; onFfmpegSuccess replaces it with the merged one.
            myBitmap = BitmapFactory.decodeFile(rootDirectory + videoName + ".jpg");
            if (myBitmap != null) {
                previewImage.setImageBitmap(myBitmap);
            }
        } else {
            // For a video, the preview is a micro thumbnail of the source, and it is not replaced
            // after the merge.
            myBitmap = ThumbnailUtils.createVideoThumbnail(rootDirectory + videoName + ".mp4", MediaStore.Images.Thumbnails.MICRO_KIND);
            previewImage.setImageBitmap(myBitmap);
        }

        // The label is "submit" only when the survey flag is "No"; otherwise it reads "next". This
        // matches showResult, which opens the survey when the flag is "Yes".
        if (SessionStore.getInstance().getCampaign() != null) {
            if (SessionStore.getInstance().getCampaign().getIs_survey_form().equalsIgnoreCase("No"))
                submitButton.setText(R.string.action_submit);
            else
                submitButton.setText(R.string.action_next);

        }

        setupTermsText();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        // Inflates the menu matching the tapped field; any other view gets an empty menu.
        switch (v.getId()) {
            case R.id.text_gender:
                inflater.inflate(R.menu.gender, menu);
                break;
            case R.id.text_interest:
                inflater.inflate(R.menu.interest, menu);
                break;
            case R.id.text_age:
                inflater.inflate(R.menu.age, menu);
                break;
        }
    }


    @Override
    public void onFfmpegSuccess(String success) {
        // Only the first outcome is acted on. A later success, or one after a failure, is ignored,
        // so only one upload can be started from here.
        if (ffmpegHandled)
            return;
        ffmpegHandled = true;
        // deleteOnExit only marks the source for deletion when the VM exits; the file stays on
        // disk for now.
        File file = new File(mediaPath);
        if (file != null) {
            file.deleteOnExit();
        }
        if (isImage) {
            previewImage.setVisibility(View.VISIBLE);
            // Only a photo preview is refreshed with the merged result.
            Bitmap bitMap = BitmapFactory.decodeFile(finalFilePath);
            if (bitMap != null) {
                previewImage.setImageBitmap(bitMap);
            }
        }
        ffmpegReady = true;
        // Starts the upload here only if the user already submitted; otherwise the next submit
        // sees ffmpegReady and uploads.
        if (submitPending) {
            new UploadTask().execute();
        }
    }

    @Override
    public void onFfmpegError(String error) {
        Log.i("FFMPEG Failed ", error);
        ffmpegReady = false;
        // No merged file will come, so a submit waiting for it, or a later one, is dropped and
        // the failure shown.
        ffmpegHandled = true;
        // Shows the error only to a user waiting on a submit; otherwise the failure surfaces on
        // the next submit through ffmpegHandled.
        if (submitPending) {
            submitPending = false;
            progressLayout.setVisibility(View.GONE);
            showDialog(getResources().getString(R.string.internalError), null);
        }
    }

    @Override
    public void onFfmpegProgress(String progress) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver created in onResume, so each resume and pause pair registers
        // and unregisters exactly once.
        if (networkReceiver != null) {
            networkReceiver.removeListener(this);
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on every resume because onPause unregisters the previous one.
        networkReceiver = new NetworkChangeReceiver(this);
        networkReceiver.addListener(this);
        this.registerReceiver(networkReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private final int requestCode = 123;

    /**
     * Sends the form and merged file off the UI thread. Progress flows through publishProgress
     * into showProgress, and the response goes to showResult.
     */
    class UploadTask extends AsyncTask<Void, Integer, String> {

        /**
         * Posts one multipart request. It returns the body text only on HTTP 200; any other status
         * or an I/O error returns null, which showResult treats as a failure.
         */
        private String sendForm() {

            HttpClient httpclient = new DefaultHttpClient();
            String url = ApiUrlBuilder.getInstance().guestDataSubmitUrl();
            HttpPost httppost = new HttpPost(url);
            String response = null;
            try {
                ProgressMultipartEntity multipartEntity = new ProgressMultipartEntity(new ProgressMultipartEntity.ProgressListener() {
                    @Override
                    public void onBytesWritten(long bytesWritten) {
                        // Percent of the body written so far, scaled from totalBytes.
                        publishProgress((int) ((bytesWritten / (float) totalBytes) * 100));
                    }
                });

                File file = new File(finalFilePath);
                multipartEntity.addPart("interest", new StringBody(interestView.getText().toString()));
                multipartEntity.addPart("deviceID", new StringBody(PreferenceStore.getInstance().getDeviceClient()));
                // The merged file from the ffmpeg step is sent under the "mediaURL" part.
                multipartEntity.addPart("mediaURL", new FileBody(file));
                multipartEntity.addPart("email", new StringBody(emailField.getText().toString()));
                multipartEntity.addPart("phone", new StringBody(phoneField.getText().toString()));
                multipartEntity.addPart("gender", new StringBody(genderView.getText().toString()));
                multipartEntity.addPart("agegrp", new StringBody(ageGroupView.getText().toString()));
                // The username is passed through removeSpecialCharacter before sending; the other
                // fields are sent as typed or chosen.
                multipartEntity.addPart("username", new StringBody(Utils.getInstance().removeSpecialCharacter(usernameField.getText().toString())));
                multipartEntity.addPart("task", new StringBody("SaveUser"));

                // Must be set before execute, because the progress callback divides by it while
                // the body is written.
                totalBytes = multipartEntity.getContentLength();
                httppost.setEntity(multipartEntity);

                HttpResponse httpResponse = httpclient.execute(httppost);
                HttpEntity httpEntity = httpResponse.getEntity();
                int statusCode = httpResponse.getStatusLine().getStatusCode();

                if (statusCode == HttpStatus.SC_OK) {
                    response = EntityUtils.toString(httpEntity);
                }
            } catch (ClientProtocolException e) {

            } catch (IOException e) {

            }
            // Reached after the caught exceptions too, so the connection manager is shut down on
            // every path.
            httpclient.getConnectionManager().shutdown();
            return response;
        }

        @Override
        protected String doInBackground(Void... params) {
            return runInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            // Switches the bar from the indeterminate merge state to a determinate 0% upload
            // state.
            progressBar.setVisibility(View.VISIBLE);
            progressPercent.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(false);
            progressBar.setProgress(0);
            progressPercent.setText("0%");
            progressLayout.setVisibility(View.VISIBLE);
            statusView.setText(getString(R.string.UploadingVideo));
            submitButton.setEnabled(false);
            submitButton.setBackgroundColor(getResources().getColor(R.color.disableButton));
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            showProgress(values);
        }

        protected String runInBackground(Void... params) {
            return sendForm();
        }

        protected void showProgress(Integer... progress) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress[0]);
            progressPercent.setText((progress[0]) + "%");
        }

        protected void showResult(String result) {
            // The form can be sent again after a failure; a success leaves it.
            progressLayout.setVisibility(View.GONE);
            submitButton.setEnabled(true);
            submitButton.setBackgroundColor(getResources().getColor(R.color.enableButton));
            try {
                // A null result means a non-200 status or a network error, and ends in the
                // internal-error dialog.
                if (result != null) {

                    ObjectMapper mapper = new ObjectMapper();
                    Login login = null;
                    try {
                        // If parsing fails, login stays null. A non-empty unparsable body then
                        // shows the error dialog, while an empty body is treated as success.
                        login = mapper.readValue(result, Login.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Marks the merged file for deletion when the VM exits, whenever a response
                    // body arrived.
                    File file = new File(finalFilePath);
                    if (file != null)
                        file.deleteOnExit();

                    if (login != null) {
                        // Any server code other than "200" shows the server's message and leaves
                        // the form open for another try.
                        if (!login.getCode().equalsIgnoreCase("200")) {
                            showDialog(login.getMessage(), null);
                        } else {
                            // Opens the survey when the campaign survey flag is "Yes", the thanks
                            // screen for any other flag, and the login screen when there is no
                            // campaign.
                            if (SessionStore.getInstance().getCampaign() != null) {
                                if (SessionStore.getInstance().getCampaign().getIs_survey_form().equalsIgnoreCase("Yes")) {
                                    SessionStore.getInstance().setLogin(login);
                                    Intent intent = new Intent(GuestFormActivity.this, SurveyActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(GuestFormActivity.this, ThanksActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(GuestFormActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                            // Finishing stops the back button from returning to a form that was
                            // already sent.
                            finish();
                        }
                    } else if (result.isEmpty()) {
                        if (SessionStore.getInstance().getCampaign() != null) {
                            if (SessionStore.getInstance().getCampaign().getIs_survey_form().equalsIgnoreCase("Yes")) {
                                SessionStore.getInstance().setLogin(login);
                                Intent intent = new Intent(GuestFormActivity.this, SurveyActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(GuestFormActivity.this, ThanksActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(GuestFormActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        showDialog(getResources().getString(R.string.internalError), null);
                    }
                } else {
                    showDialog(getResources().getString(R.string.internalError), null);
                }
            } catch (Exception e) {
                showDialog(getResources().getString(R.string.internalError), null);
            }
            super.onPostExecute(result);
        }
    }
}
