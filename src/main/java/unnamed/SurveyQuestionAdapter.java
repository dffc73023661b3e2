/*
 * RecyclerView adapter that shows one survey question per row and records answers in
 * SessionStore's form data map, keyed by question id. bindQuestion picks the input by field type
 * and hides the other two views. Checkboxes get a CheckboxAnswerAdapter in the grid, single choice
 * builds radio buttons and short answer shows an edit text. Each input restores the stored answer,
 * then writes every change back to the map, so answers survive scrolling. The map must be set in
 * SessionStore before rows are bound.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import in.belratec.socialpixe.R;
import in.belratec.socialpixe.network.model.FormData;
import in.belratec.socialpixe.network.model.SurveyFormFeature;

import java.util.List;
import java.util.Map;

public class SurveyQuestionAdapter extends RecyclerView.Adapter {
    Context context;
    private List<SurveyFormFeature> surveyFeatures;

    /**
     * Finds all three input views once. textWatcher remembers the watcher attached on the last
     * bind so the next bind can remove it.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView questionText;
        public RadioGroup radioGroup;
        private EditText textInput;
        private TextWatcher textWatcher;
        public GridView optionsGrid;

        public QuestionViewHolder(View view) {
            super(view);
            this.questionText = (TextView) view.findViewById(R.id.question_text);
            this.radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
            this.textInput = (EditText) view.findViewById(R.id.editTextInput);
            this.optionsGrid = (GridView) view.findViewById(R.id.optionsGrid);
        }
    }

    public SurveyQuestionAdapter(Context context, List<SurveyFormFeature> surveyFeatures) {
        this.context = context;
        this.surveyFeatures = surveyFeatures;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (this.surveyFeatures == null) {
            return 0;
        }
        return this.surveyFeatures.size();
    }

    public QuestionViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the parent's layout params and
        // leaves attaching the row to RecyclerView.
        return new QuestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.question_item, parent, false));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((QuestionViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindQuestion((QuestionViewHolder) holder, position);
    }

    public void recycleHolder(QuestionViewHolder holder) {
        super.onViewRecycled(holder);
        holder.setIsRecyclable(false);
    }

    /**
     * Holder and feature are final so the listeners created here keep writing to this question's
     * id.
     */
    public void bindQuestion(final QuestionViewHolder holder, final int position) {
        // Any exception while binding, such as a null field type or a missing form data map, is
        // caught and discarded, which leaves the row partly bound.
        try {
            final SurveyFormFeature surveyFormFeature = this.surveyFeatures.get(position);
            if (surveyFormFeature != null && holder != null) {
                holder.questionText.setText(surveyFormFeature.getQuestion());
                // Types are compared ignoring case; a type matching none of the three changes no
                // views.
                if (surveyFormFeature.getField_type().equalsIgnoreCase("checkboxes")) {
                    holder.optionsGrid.setVisibility(View.VISIBLE);
                    holder.radioGroup.setVisibility(View.GONE);
                    holder.textInput.setVisibility(View.GONE);
                    // A fresh grid adapter is built on each bind and reads the stored answer for
                    // this question.
                    holder.optionsGrid.setAdapter(new CheckboxAnswerAdapter(this.context, surveyFormFeature.getQuestion_id(), surveyFormFeature.getField_values()));
                } else if (surveyFormFeature.getField_type().equalsIgnoreCase("singlechoice")) {
                    holder.optionsGrid.setVisibility(View.GONE);
                    holder.radioGroup.setVisibility(View.VISIBLE);
                    holder.textInput.setVisibility(View.GONE);
                    holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // radio button ids start at 1
                            int index = checkedId - 1;
                            // clearCheck reports -1 (index -2) when a choice was checked, and this
                            // guard keeps that from touching the stored answer. The third option
                            // has id 3, which gives index 2.
                            if (index > -1) {
                                String option = surveyFormFeature.getField_values().get(index);
                                // Without a form data map the choice is not recorded.
                                if (SessionStore.getInstance().getFormData() != null) {
                                    Map<String, FormData> formData = SessionStore.getInstance().getFormData();
                                    FormData data = formData.get(surveyFormFeature.getQuestion_id());
                                    if (data != null) {
                                        data.setAnswer(option);
                                    } else {
                                        data = new FormData();
                                        data.setAnswer(option);
                                        data.setId(surveyFormFeature.getQuestion_id());
                                    }
                                    formData.put(surveyFormFeature.getQuestion_id(), data);
                                    SessionStore.getInstance().setFormData(formData);
                                }
                            }
                        }
                    });
                    // Clears buttons left from whatever question this holder showed before adding
                    // this question's options.
                    holder.radioGroup.removeAllViews();
                    holder.radioGroup.clearCheck();
                    FormData formData = SessionStore.getInstance().getFormData().get(surveyFormFeature.getQuestion_id());
                    for (int i = 0; i < surveyFormFeature.getField_values().size(); i++) {
                        RadioButton radioButton = new RadioButton(this.context);
                        String option = surveyFormFeature.getField_values().get(i);
                        radioButton.setText(option);
                        radioButton.setPadding(10, 10, 10, 10);
                        // Ids of i+1 let the listener map a checked id back to its option index.
                        radioButton.setId(i + 1);
                        radioButton.setClickable(true);
                        radioButton.setTextColor(this.context.getResources().getColor(R.color.white));
                        // Matched ignoring case. A button added already checked makes RadioGroup
                        // report it to the listener, which writes the same answer back.
                        if (formData != null && option.equalsIgnoreCase(formData.getAnswer())) {
                            radioButton.setChecked(true);
                        }
                        holder.radioGroup.addView(radioButton);
                    }
                } else if (surveyFormFeature.getField_type().equalsIgnoreCase("shortanswer")) {
                    holder.optionsGrid.setVisibility(View.GONE);
                    holder.radioGroup.setVisibility(View.GONE);
                    holder.textInput.setVisibility(View.VISIBLE);
                    // Removing the old watcher before setText stops the restored text from being
                    // saved under the question this holder showed before.
                    holder.textInput.removeTextChangedListener(holder.textWatcher);
                    FormData answer = SessionStore.getInstance().getFormData().get(surveyFormFeature.getQuestion_id());
                    holder.textInput.setText(answer != null ? answer.getAnswer() : "");
                    holder.textWatcher = new TextWatcher() {
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        // Saves the whole current text after every edit whenever the map exists.
                        public void afterTextChanged(Editable s) {
                            if (SessionStore.getInstance().getFormData() != null) {
                                Map<String, FormData> formData = SessionStore.getInstance().getFormData();
                                FormData data = formData.get(surveyFormFeature.getQuestion_id());
                                if (data != null) {
                                    data.setAnswer(holder.textInput.getText().toString());
                                } else {
                                    data = new FormData();
                                    data.setAnswer(holder.textInput.getText().toString());
                                    data.setId(surveyFormFeature.getQuestion_id());
                                }
                                formData.put(surveyFormFeature.getQuestion_id(), data);
                                SessionStore.getInstance().setFormData(formData);
                            }
                        }
                    };
                    holder.textInput.addTextChangedListener(holder.textWatcher);
                    // setOnEditorActionListener replaces any earlier listener, so unlike text
                    // watchers it needs no removal on rebind. On next, done or none it saves the
                    // text again.
                    holder.textInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if ((EditorInfo.IME_ACTION_NEXT == actionId || EditorInfo.IME_ACTION_DONE == actionId || EditorInfo.IME_ACTION_NONE == actionId) && SessionStore.getInstance().getFormData() != null) {
                                Map<String, FormData> formData = SessionStore.getInstance().getFormData();
                                FormData data = formData.get(surveyFormFeature.getQuestion_id());
                                if (data != null) {
                                    data.setAnswer(holder.textInput.getText().toString());
                                } else {
                                    data = new FormData();
                                    data.setAnswer(holder.textInput.getText().toString());
                                    data.setId(surveyFormFeature.getQuestion_id());
                                }
                                formData.put(surveyFormFeature.getQuestion_id(), data);
                                SessionStore.getInstance().setFormData(formData);
                            }
                            // Returning false lets the default editor action, such as moving
                            // focus, still run.
                            return false;
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

}
