/*
 * Describes one survey question as parsed by Jackson: its id and text, a field type string, the
 * list of allowed values, and a displayed flag. Unknown JSON keys are dropped.
 */
package in.belratec.socialpixe.network.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SurveyFormFeature {

    /**
     * This is a primitive boolean, so a JSON object without a displayed key yields false rather
     * than null; the getter is named getDisplayed, not isDisplayed.
     */
    @JsonProperty("displayed")
    private boolean displayed;

    @JsonProperty("field_type")
    private String field_type;

    /**
     * Jackson builds this list from a JSON array of strings, and it stays null when the JSON omits
     * field_values.
     */
    @JsonProperty("field_values")
    private List<String> field_values;

    @JsonProperty("question")
    private String question;

    @JsonProperty("question_id")
    private String question_id;

    public boolean getDisplayed() {
        return displayed;
    }

    public String getField_type() {
        return field_type;
    }

    public List<String> getField_values() {
        return field_values;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    public void setField_type(String field_type) {
        this.field_type = field_type;
    }

    public void setField_values(List<String> field_values) {
        this.field_values = field_values;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }
}
