package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

    public SurveyQuestionAdapter(Context context2, List<SurveyFormFeature> list) {
        this.context = context2;
        this.surveyFeatures = list;
    }

    @Override
    public int getItemCount() {
        if (this.surveyFeatures == null) {
            return 0;
        }
        return this.surveyFeatures.size();
    }

    public QuestionViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        return new QuestionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.question_item, viewGroup, false));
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

    public void bindQuestion(final QuestionViewHolder holder, final int position) {
        try {
            final SurveyFormFeature surveyFormFeature = this.surveyFeatures.get(position);
            if (surveyFormFeature != null && holder != null) {
                holder.questionText.setText(surveyFormFeature.getQuestion());
                if (surveyFormFeature.getField_type().equalsIgnoreCase("checkboxes")) {
                    holder.optionsGrid.setVisibility(0);
                    holder.radioGroup.setVisibility(8);
                    holder.textInput.setVisibility(8);
                    holder.optionsGrid.setAdapter(new CheckboxAnswerAdapter(this.context, surveyFormFeature.getQuestion_id(), surveyFormFeature.getField_values()));
                } else if (surveyFormFeature.getField_type().equalsIgnoreCase("singlechoice")) {
                    holder.optionsGrid.setVisibility(8);
                    holder.radioGroup.setVisibility(0);
                    holder.textInput.setVisibility(8);
                    holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int i) {
                            // radio button ids start at 1
                            int i2 = i - 1;
                            if (i2 > -1) {
                                String str = (String) surveyFormFeature.getField_values().get(i2);
                                if (SessionStore.getInstance().getFormData() != null) {
                                    Map<String, FormData> formData = SessionStore.getInstance().getFormData();
                                    FormData formData2 = formData.get(surveyFormFeature.getQuestion_id());
                                    if (formData2 != null) {
                                        formData2.setAnswer(str);
                                    } else {
                                        formData2 = new FormData();
                                        formData2.setAnswer(str);
                                        formData2.setId(surveyFormFeature.getQuestion_id());
                                    }
                                    formData.put(surveyFormFeature.getQuestion_id(), formData2);
                                    SessionStore.getInstance().setFormData(formData);
                                }
                            }
                        }
                    });
                    holder.radioGroup.removeAllViews();
                    holder.radioGroup.clearCheck();
                    FormData formData = SessionStore.getInstance().getFormData().get(surveyFormFeature.getQuestion_id());
                    for (int i = 0; i < surveyFormFeature.getField_values().size(); i++) {
                        RadioButton radioButton = new RadioButton(this.context);
                        String str = surveyFormFeature.getField_values().get(i);
                        radioButton.setText(str);
                        radioButton.setPadding(10, 10, 10, 10);
                        radioButton.setId(i + 1);
                        radioButton.setClickable(true);
                        radioButton.setTextColor(this.context.getResources().getColor(R.color.white));
                        if (formData != null && str.equalsIgnoreCase(formData.getAnswer())) {
                            radioButton.setChecked(true);
                        }
                        holder.radioGroup.addView(radioButton);
                    }
                } else if (surveyFormFeature.getField_type().equalsIgnoreCase("shortanswer")) {
                    holder.optionsGrid.setVisibility(8);
                    holder.radioGroup.setVisibility(8);
                    holder.textInput.setVisibility(0);
                    holder.textInput.removeTextChangedListener(holder.textWatcher);
                    FormData answer = SessionStore.getInstance().getFormData().get(surveyFormFeature.getQuestion_id());
                    holder.textInput.setText(answer != null ? answer.getAnswer() : "");
                    holder.textWatcher = new TextWatcher() {
                        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                        }

                        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                        }

                        public void afterTextChanged(Editable editable) {
                            if (SessionStore.getInstance().getFormData() != null) {
                                Map<String, FormData> formData = SessionStore.getInstance().getFormData();
                                FormData formData2 = formData.get(surveyFormFeature.getQuestion_id());
                                if (formData2 != null) {
                                    formData2.setAnswer(holder.textInput.getText().toString());
                                } else {
                                    formData2 = new FormData();
                                    formData2.setAnswer(holder.textInput.getText().toString());
                                    formData2.setId(surveyFormFeature.getQuestion_id());
                                }
                                formData.put(surveyFormFeature.getQuestion_id(), formData2);
                                SessionStore.getInstance().setFormData(formData);
                            }
                        }
                    };
                    holder.textInput.addTextChangedListener(holder.textWatcher);
                    holder.textInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                            if ((5 == i || 6 == i || 1 == i) && SessionStore.getInstance().getFormData() != null) {
                                Map<String, FormData> formData = SessionStore.getInstance().getFormData();
                                FormData formData2 = formData.get(surveyFormFeature.getQuestion_id());
                                if (formData2 != null) {
                                    formData2.setAnswer(holder.textInput.getText().toString());
                                } else {
                                    formData2 = new FormData();
                                    formData2.setAnswer(holder.textInput.getText().toString());
                                    formData2.setId(surveyFormFeature.getQuestion_id());
                                }
                                formData.put(surveyFormFeature.getQuestion_id(), formData2);
                                SessionStore.getInstance().setFormData(formData);
                            }
                            return false;
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

}
