/*
 * Keeps the current campaign, login, survey and survey answers in memory for the life of the
 * process through a lazily created singleton; nothing is persisted. The survey adapters read the
 * answer map with getFormData, change it in place and pass it back to setFormData.
 */
package unnamed;

import in.belratec.socialpixe.network.model.Campaign;
import in.belratec.socialpixe.network.model.FormData;
import in.belratec.socialpixe.network.model.Login;
import in.belratec.socialpixe.network.model.Survey;

import java.util.Map;

public class SessionStore {
    private static SessionStore instance;
    private Campaign campaign;
    private Login login;
    /**
     * Null until setFormData is called, and keyed by question id. The getter hands out this same
     * map, so callers' changes apply even without a set.
     */
    private Map<String, FormData> formData;
    private Survey survey;

    private SessionStore() {
    }

    public static SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }

    public void setLogin(Login login) {
        this.login = login;
    }

    public void setSurvey(Survey survey) {
        this.survey = survey;
    }

    public void setFormData(Map<String, FormData> formData) {
        this.formData = formData;
    }

    public Campaign getCampaign() {
        return this.campaign;
    }

    public Login getLogin() {
        return this.login;
    }

    public Survey getSurvey() {
        return this.survey;
    }

    public Map<String, FormData> getFormData() {
        return this.formData;
    }
}
