package unnamed;

import android.content.SharedPreferences;
import android.os.Build;

import in.belratec.socialpixe.MyApplication;

public class PreferenceStore {
    static SharedPreferences preferences;
    private static PreferenceStore instance;
    static String PREFS_NAME = "SETTINGPREFERENCE";

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        preferences = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0);
        return preferences;
    }

    public void setDeviceClient(String str) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("USERDEVICECLIENT", str);
            edit.apply();
        } catch (Exception e) {
        }
    }

    public void setFrameHorizontalName(String str) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("FRAME_HORIZONTAL_NAME", str);
            edit.commit();
        } catch (Exception e) {
        }
    }

    public void setFrameHorizontalUri(String str) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("FRAME_HORIZONTAL_URI", str);
            edit.commit();
        } catch (Exception e) {
        }
    }

    public void setFrameLocalPath(String str) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("FRAME_LOCAL_PATH", str);
            edit.commit();
        } catch (Exception e) {
        }
    }

    public boolean isRegistered() {
        try {
            return getPreferences().getBoolean("REGISTERED", false);
        } catch (Exception e) {
            return false;
        }
    }

    public void setRegistered(boolean z) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putBoolean("REGISTERED", z);
            edit.apply();
        } catch (Exception e) {
        }
    }

    public String getDeviceClient() {
        try {
            return getPreferences().getString("USERDEVICECLIENT", "");
        } catch (Exception e) {
            return "";
        }
    }

    public String getFrameHorizontalName() {
        try {
            return getPreferences().getString("FRAME_HORIZONTAL_NAME", "");
        } catch (Exception e) {
            return "";
        }
    }

    public String getFrameHorizontalUri() {
        try {
            return getPreferences().getString("FRAME_HORIZONTAL_URI", "");
        } catch (Exception e) {
            return "";
        }
    }

    public String getFrameLocalPath() {
        try {
            return getPreferences().getString("FRAME_LOCAL_PATH", "");
        } catch (Exception e) {
            return "";
        }
    }

    public void setFrameVerticalName(String str) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("FRAME_VERTICAL_NAME", str);
            edit.commit();
        } catch (Exception e) {
        }
    }

    public void setFrameVerticalUri(String str) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("FRAME_VERTICAL_URI", str);
            edit.commit();
        } catch (Exception e) {
        }
    }

    public void setThanksImage(String str) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("THANKS_IMAGE", str);
            edit.commit();
        } catch (Exception e) {
        }
    }

    public void setThanksImageUri(String str) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("THANKS_IMAGE_URI", str);
            edit.commit();
        } catch (Exception e) {
        }
    }

    public String getFrameVerticalName() {
        try {
            return getPreferences().getString("FRAME_VERTICAL_NAME", "");
        } catch (Exception e) {
            return "";
        }
    }

    public String getFrameVerticalUri() {
        try {
            return getPreferences().getString("FRAME_VERTICAL_URI", "");
        } catch (Exception e) {
            return "";
        }
    }

    public String getThanksImage() {
        try {
            return getPreferences().getString("THANKS_IMAGE", "");
        } catch (Exception e) {
            return "";
        }
    }

    public String getThanksImageUri() {
        try {
            return getPreferences().getString("THANKS_IMAGE_URI", "");
        } catch (Exception e) {
            return "";
        }
    }

    public void setDeviceName(String str) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("DEVICE_NAME", str);
            edit.commit();
        } catch (Exception e) {
        }
    }

    public void setUsername(String str) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("USERNAME", str);
            edit.commit();
        } catch (Exception e) {
        }
    }

    public String getUsername() {
        try {
            return getPreferences().getString("USERNAME", "");
        } catch (Exception e) {
            return "";
        }
    }

    public String getDeviceName() {
        try {
            String string = getPreferences().getString("DEVICE_NAME", Build.MODEL);
            return (string == null || string.isEmpty()) ? string : string.replaceAll("[^\\w\\s]", "");
        } catch (Exception e) {
            return "";
        }
    }
}
