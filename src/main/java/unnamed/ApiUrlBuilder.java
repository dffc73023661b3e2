package unnamed;

import android.net.Uri;

import com.google.firebase.iid.FirebaseInstanceId;

import in.belratec.socialpixe.MyApplication;
import in.belratec.socialpixe.R;

public class ApiUrlBuilder {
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

    public String emailValidationUrl(String str) {
        return (baseUrl + "emailvalidation?" + companyEmailParam(str) + accessTokenParam("&")).replace("+", "%2B").replace(" ", "%20");
    }

    public String registrationUrl(String str, String str2, String str3) {
        return (baseUrl + "registration?" + companyEmailParam(str) + uniqueIdParam("&") + "&appResolution=1280x720&appLocation=" + Uri.encode(str2) + accessTokenParam("&") + "&password=" + Uri.encode(str3) + deviceNameParam() + "&devicetype=Android&task=AddBrand" + fcmIdParam()).replace("+", "%2B").replace(" ", "%20");
    }

    public String campaignUrl() {
        return (baseUrl + "campaign?" + uniqueIdParam("") + accessTokenParam("&") + fcmIdParam()).replace("+", "%2B").replace(" ", "%20");
    }

    public String companyEmailParam(String str) {
        return "appCompanyEmailID=" + Uri.encode(str);
    }

    public String deviceNameParam() {
        return "&deviceName=" + Uri.encode(PreferenceStore.getInstance().getDeviceName());
    }

    public String uniqueIdParam(String str) {
        return str + "uniqueID=" + PreferenceStore.getInstance().getDeviceClient();
    }

    public String guestDataSubmitUrl() {
        return (baseUrl + "guestdatasubmit?" + accessTokenParam("") + "&task=SaveUser").replace("+", "%2B").replace(" ", "%20");
    }

    public String accessTokenParam(String str) {
        return str + "accesstoken=YOUR_ACCESS_TOKEN";
    }

    public String surveyFormUrl() {
        return (baseUrl + "surveyform?" + uniqueIdParam("") + accessTokenParam("&")).replace("+", "%2B").replace(" ", "%20");
    }

    public String saveSurveyUrl() {
        return (baseUrl + "savesurvey?" + accessTokenParam("")).replace("+", "%2B").replace(" ", "%20");
    }
}
