/*
 * Holds a set of form answers tied to a form id and a user id, with the answers in a
 * Jackson-mapped list of FormData entries. The setters let code build it by hand as well as by
 * deserialization; unknown keys are ignored and missing ones stay null.
 */
package in.belratec.socialpixe.network.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SurveyFormData {

    @JsonProperty("formdata")
    private List<FormData> formdata;

    @JsonProperty("formid")
    private String formid;

    @JsonProperty("userid")
    private String userid;

    public List<FormData> getFormdata() {
        return formdata;
    }

    public String getFormid() {
        return formid;
    }

    public String getUserid() {
        return userid;
    }

    public void setFormdata(List<FormData> formdata) {
        this.formdata = formdata;
    }

    public void setFormid(String formid) {
        this.formid = formid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
