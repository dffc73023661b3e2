/*
 * Loads a survey from the server, lists its questions in a RecyclerView and posts the answers
 * back. onCreate hides the submit button and spinner, then calls fetchSurvey. A parsed reply is
 * kept in SessionStore, cacheFormData stores one empty FormData per question id there, and the
 * list is shown. A tap on submit runs submitSurvey, which reads the survey form id and the login
 * user id from SessionStore and the cached entries through buildFormData. A reply with code 200
 * opens ThanksActivity and ends this screen.
 */
package in.belratec.socialpixe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import in.belratec.socialpixe.network.model.FormData;
import in.belratec.socialpixe.network.model.Survey;
import in.belratec.socialpixe.network.model.SurveyFormData;
import in.belratec.socialpixe.network.model.SurveyFormFeature;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.SurveyQuestionAdapter;
import unnamed.SessionStore;
import unnamed.NetworkUtils;
import unnamed.ApiUrlBuilder;
import unnamed.RequestQueueManager;
import android.support.v7.app.AlertDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import unnamed.ApiJsonRequest;

public class SurveyActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private Context context;
    /**
     * Questions of the current survey. This stays null until a fetch parses, and the same list is
     * passed to the adapter, cacheFormData and buildFormData.
     */
    private List<SurveyFormFeature> formFeatures;
    private Button submitButton;
    /**
     * Spinner overlay driven by setLoading; onCreate starts it hidden.
     */
    private View loadingView;

    /**
     * Builds the alert inside runOnUiThread, so callers on any thread can use it. A null listener
     * makes OK simply close the dialog. Any exception thrown while posting is caught and dropped.
     */
    private void showDialog(final String msg, final DialogInterface.OnClickListener listener) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(SurveyActivity.this, R.style.MyDialogTheme)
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
     * Shows or hides the spinner and toggles the submit button to match. The fade is used only
     * from API 13 up.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void setLoading(final boolean loading) {
        // Submit is disabled for as long as a request is in flight and enabled again when loading
        // ends.
        submitButton.setEnabled(!loading);

        // Before API 13 the spinner is shown or hidden at once, with no fade.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
            return;
        }

        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Visibility is set before the fade starts and again when the fade ends, so the final
        // state matches the loading flag.
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        loadingView.animate().setDuration(shortAnimTime).alpha(
                loading ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
            }
        });

    }

    /**
     * Setup Recycler view
     */
    private void setupRecycler() {
        // Needs formFeatures set first. The adapter gets the same list reference that the fetch
        // stored.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SurveyQuestionAdapter(context, formFeatures);
        recyclerView.setAdapter(adapter);
        // Tells the RecyclerView that its own size does not change with the adapter's content, so
        // item changes can skip a full layout pass.
        recyclerView.setHasFixedSize(true);

        // Submit appears only when there is at least one question. With null or empty features it
        // stays hidden as onCreate left it.
        if (formFeatures != null && formFeatures.size() > 0) {
            submitButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetch the Survey from Server
     */
    private void fetchSurvey() {
        try {
            // Without a network no request is queued. The spinner is cleared and a no-internet
            // dialog is shown, and the screen stays open.
            if (NetworkUtils.isNetworkAvailable(this)) {
                setLoading(true);

                String strUrl = ApiUrlBuilder.getInstance().surveyFormUrl();

                ApiJsonRequest req = new ApiJsonRequest(Request.Method.GET,
                        strUrl, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // A null response becomes an empty string. Jackson can't map that,
                                // so survey stays null and the error dialog shows.
                                String strJson = "";
                                Survey survey = null;
                                if (response != null) {
                                    strJson = response.toString();
                                }

                                try {
                                    ObjectMapper mapper = new ObjectMapper();
                                    // Lets a single JSON value be read as a one-element list
                                    // wherever Survey declares a collection.
                                    mapper.enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
                                    survey = mapper.readValue(strJson, Survey.class);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                if (survey != null) {
                                    // Stored for submitSurvey, which reads the form id from it.
                                    SessionStore.getInstance().setSurvey(survey);

                                    formFeatures = survey.getSurvey_form_features();

                                    // A survey with no questions ends the screen without showing
                                    // anything. Otherwise the empty answers are cached before the
                                    // list is built, so the adapter and buildFormData find the map
                                    // in place.
                                    if (formFeatures != null && formFeatures.size() > 0) {
                                        cacheFormData();
                                        setupRecycler();
                                    } else {
                                        finish();
                                    }

                                } else {
                                    showDialog(getString(R.string.error_msg), null);
                                }

                                // Runs on every path, including after finish().
                                setLoading(false);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                setLoading(false);
                                showDialog(getString(R.string.error_msg), null);
                            }
                        });

                // 30 000 ms per attempt, with Volley's default retry count and backoff multiplier.
                req.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                RequestQueueManager.getInstance(MyApplication.getAppContext()).addToRequestQueue(req);
            } else {
                setLoading(false);
                showDialog(getString(R.string.no_internet), null);
            }
        } catch (Exception e) {
            // Exceptions while building or queueing the request are only printed.
            e.printStackTrace();
        }
    }

    /**
     * Submit the survey Answers back to the server
     */
    private void submitSurvey() {
        try {
            if (NetworkUtils.isNetworkAvailable(this)) {
                setLoading(true);

                String strUrl = ApiUrlBuilder.getInstance().saveSurveyUrl();

                // formid comes from the survey cached by fetchSurvey, and userid from the login
                // that UploadActivity stored. Submit only becomes visible once a survey with
                // questions has loaded.
                SurveyFormData formData = new SurveyFormData();
                formData.setFormid(SessionStore.getInstance().getSurvey()
                        .getSurvey_form_id());
                formData.setUserid(SessionStore.getInstance().getLogin().getUserID());
                formData.setFormdata(buildFormData());

                ObjectMapper mapper = new ObjectMapper();
                String strJson = null;

                try {
                    // If serialisation fails, strJson stays null and is handed to the request as
                    // it is.
                    strJson = mapper.writeValueAsString(formData);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ApiJsonRequest req = new ApiJsonRequest(Request.Method.POST,
                        strUrl, strJson,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                String strJson = "";
                                Survey survey = null;
                                if (response != null) {
                                    strJson = response.toString();
                                }

                                ObjectMapper mapper = new ObjectMapper();
                                try {
                                    // No ACCEPT_SINGLE_VALUE_AS_ARRAY here; only the code field of
                                    // this reply is read.
                                    survey = mapper.readValue(strJson, Survey.class);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                if (survey != null) {
                                    // Only code "200", in any case, counts as saved: it moves to
                                    // ThanksActivity and finishes. Any other code shows the error
                                    // dialog. A reply that does not parse only clears the spinner.
                                    if (survey.getCode().equalsIgnoreCase("200")) {
                                        Intent intent = new Intent(SurveyActivity.this, ThanksActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        showDialog(getString(R.string.error_msg), null);
                                    }
                                }

                                setLoading(false);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                setLoading(false);
                                showDialog(getString(R.string.error_msg), null);
                            }
                        });

                // Same 30 000 ms policy as the fetch.
                req.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                RequestQueueManager.getInstance(MyApplication.getAppContext()).addToRequestQueue(req);
            } else {
                setLoading(false);
                showDialog(getString(R.string.no_internet), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cache an empty form entry for each question in the session store
     */
    private void cacheFormData() {
        // Rebuilt from scratch on each successful fetch, and it replaces the map in SessionStore.
        // Null features are skipped. Two questions with the same id leave one entry, the FormData
        // put last.
        Map<String, FormData> formData = new HashMap<>();

        for (SurveyFormFeature feature : formFeatures) {
            if (feature != null) {
                String questionId = feature.getQuestion_id();

                FormData data = new FormData();
                data.setId(questionId);

                formData.put(questionId, data);
            }
        }

        SessionStore.getInstance().setFormData(formData);
    }

    /**
     * Collect the cached answers in question order
     */
    private List<FormData> buildFormData() {
        // Walks every question by index, so the answers are collected in question order. Questions
        // that share an id share one answer, which is collected once.
        List<FormData> formData = new ArrayList<>();

        // Reads the map that cacheFormData stored. Ids with no entry in it are skipped.
        Map<String, FormData> cachedData = SessionStore.getInstance().getFormData();

        for (int i = 0; i < formFeatures.size(); i++) {
            FormData data = cachedData.get(formFeatures.get(i).getQuestion_id());

            if (data != null && !formData.contains(data)) {
                formData.add(data);
            }
        }

        return formData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);

        recyclerView = (RecyclerView) findViewById(R.id.rvSurvey);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        loadingView = findViewById(R.id.loading_progress);

        // Both start hidden: submit until a survey with questions loads, the spinner until
        // setLoading runs.
        submitButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

        // Kept for setupRecycler, which builds the adapter with it.
        context = this;

        fetchSurvey();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSurvey();
            }
        });
    }
}
