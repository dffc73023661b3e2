/*
 * Backs a grid of checkboxes for one multi-choice survey question and keeps its answer in
 * SessionStore's form data map under the question id. The constructor seeds selectedItems from the
 * stored answer. Each checkbox change updates that set, and saveAnswers rewrites the stored answer
 * as the chosen options joined by commas. SessionStore's map must be set before the adapter is
 * built.
 */
package unnamed;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import in.belratec.socialpixe.R;
import in.belratec.socialpixe.network.model.FormData;

import java.util.List;
import java.util.Map;

public class CheckboxAnswerAdapter extends BaseAdapter {
    private Context context;
    private final List<String> options;
    private String questionId;
    /**
     * Holds only checked positions, each mapped to true; unchecking deletes the key rather than
     * storing false.
     */
    private SparseBooleanArray selectedItems;

    public CheckboxAnswerAdapter(Context context, String questionId, List<String> options) {
        this.context = context;
        this.options = options;
        this.questionId = questionId;
        this.selectedItems = new SparseBooleanArray(options.size());
        for (int i = 0; i < options.size(); i++) {
            if (isAnswerSelected(options.get(i))) {
                this.selectedItems.put(i, true);
            }
        }
    }

    private void saveAnswers() {
        Map<String, FormData> formData = SessionStore.getInstance().getFormData();
        FormData data = formData.get(this.questionId);
        String answer = "";
        // SparseBooleanArray keeps keys ascending, so the answer follows option order, not click
        // order. With options [Red, Green, Blue], checking Blue then Red saves "Red,Blue"; no
        // selection saves an empty string.
        for (int i = 0; i < this.selectedItems.size(); i++) {
            int position = this.selectedItems.keyAt(i);
            if (answer.isEmpty()) {
                answer = this.options.get(position);
            } else {
                answer = answer + "," + this.options.get(position);
            }
        }
        if (data != null) {
            data.setAnswer(answer);
        } else {
            data = new FormData();
            data.setAnswer(answer);
            data.setId(this.questionId);
        }
        formData.put(this.questionId, data);
        SessionStore.getInstance().setFormData(formData);
    }

    private boolean isAnswerSelected(String option) {
        FormData formData = SessionStore.getInstance().getFormData().get(this.questionId);
        if (formData != null) {
            String answer = formData.getAnswer();
            if (!(answer == null || answer.isEmpty())) {
                // The stored answer is split on commas and compared ignoring case, so a stored
                // "red" marks option "Red" as checked.
                for (String selected : answer.split(",")) {
                    if (selected.equalsIgnoreCase(option)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public int getCount() {
        return this.options.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = layoutInflater.inflate(R.layout.grid_item, null);
        }
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        String option = this.options.get(position);
        checkBox.setText(option);
        // Clearing the listener first stops setChecked on a reused view from firing the previous
        // position's listener and rewriting the answers.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isAnswerSelected(option));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The default !isChecked makes get return true when the position is already stored
                // or the box is being unchecked, and that case deletes the key. Checking an
                // unstored position stores true.
                if (CheckboxAnswerAdapter.this.selectedItems.get(position, !isChecked)) {
                    CheckboxAnswerAdapter.this.selectedItems.delete(position);
                } else {
                    CheckboxAnswerAdapter.this.selectedItems.put(position, isChecked);
                }
                CheckboxAnswerAdapter.this.saveAnswers();
            }
        });
        return view;
    }
}
