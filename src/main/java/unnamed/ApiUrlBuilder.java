/*
 * Builds the GET URLs for the dashboard endpoints by appending query parameters to a base URL read
 * from the app's string resources. Each endpoint method chains the parameter helpers. The first
 * parameter gets an empty separator and later ones get "&". Every "+" in the whole URL then
 * becomes "%2B" and every space becomes "%20". Device values come from PreferenceStore and the
 * push token from FirebaseInstanceId, read at the moment of each call.
 */
package unnamed;

import android.net.Uri;

import com.google.firebase.iid.FirebaseInstanceId;

import in.belratec.socialpixe.MyApplication;
import in.belratec.socialpixe.R;

public class ApiUrlBuilder {
    /**
     * Evaluated once, when the class is first loaded, so MyApplication's app context must already
     * exist by then.
     */
    static String baseUrl = MyApplication.getAppContext().getResources().getString(R.string.dashboard_base_url);
    private static ApiUrlBuilder instance;

    private ApiUrlBuilder() {
    }

    public static ApiUrlBuilder getInstance() {
        if (instance == null) {
            instance = new ApiUrlBuilder();
        }
        return instance;
    }

    private String fcmIdParam() {
        return "&FCM_ID=" + FirebaseInstanceId.getInstance().getToken();
    }

    public String emailValidationUrl(String email) {
        return (baseUrl + "emailvalidation?" + companyEmailParam(email) + accessTokenParam("&")).replace("+", "%2B").replace(" ", "%20");
    }

    public String registrationUrl(String email, String location, String password) {
        return (baseUrl + "registration?" + companyEmailParam(email) + uniqueIdParam("&") + "&appResolution=1280x720&appLocation=" + Uri.encode(location) + accessTokenParam("&") + "&password=" + Uri.encode(password) + deviceNameParam() + "&devicetype=Android&task=AddBrand" + fcmIdParam()).replace("+", "%2B").replace(" ", "%20");
    }

    public String campaignUrl() {
        return (baseUrl + "campaign?" + uniqueIdParam("") + accessTokenParam("&") + fcmIdParam()).replace("+", "%2B").replace(" ", "%20");
    }

    public String companyEmailParam(String email) {
        return "appCompanyEmailID=" + Uri.encode(email);
    }

    public String deviceNameParam() {
        return "&deviceName=" + Uri.encode(PreferenceStore.getInstance().getDeviceName());
    }

    public String uniqueIdParam(String separator) {
        return separator + "uniqueID=" + PreferenceStore.getInstance().getDeviceClient();
    }

    public String guestDataSubmitUrl() {
        return (baseUrl + "guestdatasubmit?" + accessTokenParam("") + "&task=SaveUser").replace("+", "%2B").replace(" ", "%20");
    }

    public String accessTokenParam(String separator) {
        return separator + "accesstoken=YOUR_ACCESS_TOKEN";
    }

    public String surveyFormUrl() {
        return (baseUrl + "surveyform?" + uniqueIdParam("") + accessTokenParam("&")).replace("+", "%2B").replace(" ", "%20");
    }

    public String saveSurveyUrl() {
        return (baseUrl + "savesurvey?" + accessTokenParam("")).replace("+", "%2B").replace(" ", "%20");
    }
}
