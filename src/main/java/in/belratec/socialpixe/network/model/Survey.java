/*
 * Deserializes a survey form payload with Jackson: a code string, a form id string, and a list of
 * SurveyFormFeature entries, each parsed by that class's own mapping. Unknown keys are ignored,
 * and a missing survey_form_features key leaves the list null rather than empty, so callers must
 * check it before iterating.
 */
package in.belratec.socialpixe.network.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Survey {

    @JsonProperty("code")
    private String code;

    @JsonProperty("survey_form_features")
    private List<SurveyFormFeature> survey_form_features;

    @JsonProperty("survey_form_id")
    private String survey_form_id;

    public String getCode() {
        return code;
    }

    public List<SurveyFormFeature> getSurvey_form_features() {
        return survey_form_features;
    }

    public String getSurvey_form_id() {
        return survey_form_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSurvey_form_features(List<SurveyFormFeature> survey_form_features) {
        this.survey_form_features = survey_form_features;
    }

    public void setSurvey_form_id(String survey_form_id) {
        this.survey_form_id = survey_form_id;
    }
}
