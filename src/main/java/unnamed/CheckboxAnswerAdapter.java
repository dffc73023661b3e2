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
    private SparseBooleanArray selectedItems;

    public CheckboxAnswerAdapter(Context context2, String str, List<String> list) {
        this.context = context2;
        this.options = list;
        this.questionId = str;
        this.selectedItems = new SparseBooleanArray(list.size());
        for (int i = 0; i < list.size(); i++) {
            if (isAnswerSelected(list.get(i))) {
                this.selectedItems.put(i, true);
            }
        }
    }

    private void saveAnswers() {
        Map<String, FormData> formData = SessionStore.getInstance().getFormData();
        FormData formData2 = formData.get(this.questionId);
        String str = "";
        for (int i = 0; i < this.selectedItems.size(); i++) {
            int keyAt = this.selectedItems.keyAt(i);
            if (str.isEmpty()) {
                str = this.options.get(keyAt);
            } else {
                str = str + "," + this.options.get(keyAt);
            }
        }
        if (formData2 != null) {
            formData2.setAnswer(str);
        } else {
            formData2 = new FormData();
            formData2.setAnswer(str);
            formData2.setId(this.questionId);
        }
        formData.put(this.questionId, formData2);
        SessionStore.getInstance().setFormData(formData);
    }

    private boolean isAnswerSelected(String str) {
        FormData formData = SessionStore.getInstance().getFormData().get(this.questionId);
        if (formData != null) {
            String answer = formData.getAnswer();
            if (!(answer == null || answer.isEmpty())) {
                for (String str2 : answer.split(",")) {
                    if (str2.equalsIgnoreCase(str)) {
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

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        if (view == null) {
            view = layoutInflater.inflate(R.layout.grid_item, (ViewGroup) null);
        }
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        String str = this.options.get(i);
        checkBox.setText(str);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isAnswerSelected(str));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                if (CheckboxAnswerAdapter.this.selectedItems.get(i, !z)) {
                    CheckboxAnswerAdapter.this.selectedItems.delete(i);
                } else {
                    CheckboxAnswerAdapter.this.selectedItems.put(i, z);
                }
                CheckboxAnswerAdapter.this.saveAnswers();
            }
        });
        return view;
    }
}
