/*
 * Reads and writes app settings in the private SharedPreferences file SETTINGPREFERENCE through a
 * lazily created singleton. Each accessor fetches the preferences from MyApplication's app context
 * and reads or writes one value under a fixed key. Every exception is swallowed, so reads fall
 * back to an empty string or false and failed writes are lost without notice. ApiUrlBuilder takes
 * its uniqueID and deviceName parameters from the device client and device name stored here.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import in.belratec.socialpixe.MyApplication;

public class PreferenceStore {
    /**
     * Overwritten on every getPreferences call, so it only mirrors the last fetched instance.
     */
    static SharedPreferences preferences;
    private static PreferenceStore instance;
    static String PREFS_NAME = "SETTINGPREFERENCE";

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    /**
     * Looked up on each call rather than cached. getSharedPreferences returns the same instance
     * for the same name within a process, so repeated lookups see the same data.
     */
    private SharedPreferences getPreferences() {
        preferences = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences;
    }

    public void setDeviceClient(String deviceClient) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("USERDEVICECLIENT", deviceClient);
            // apply updates memory at once and writes to disk in the background. The commit calls
            // in most other setters block until the write finishes.
            edit.apply();
        } catch (Exception e) {
        }
    }

    public void setFrameHorizontalName(String name) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("FRAME_HORIZONTAL_NAME", name);
            edit.commit();
        } catch (Exception e) {
        }
    }

    public void setFrameHorizontalUri(String uri) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("FRAME_HORIZONTAL_URI", uri);
            edit.commit();
        } catch (Exception e) {
        }
    }

    public void setFrameLocalPath(String path) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("FRAME_LOCAL_PATH", path);
            edit.commit();
        } catch (Exception e) {
        }
    }

    public boolean isRegistered() {
        try {
            // Returns false both when the key was never written and when reading throws.
            return getPreferences().getBoolean("REGISTERED", false);
        } catch (Exception e) {
            return false;
        }
    }

    public void setRegistered(boolean registered) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putBoolean("REGISTERED", registered);
            edit.apply();
        } catch (Exception e) {
        }
    }

    public String getDeviceClient() {
        try {
            // Empty string until setDeviceClient has stored a value.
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

    public void setFrameVerticalName(String name) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("FRAME_VERTICAL_NAME", name);
            edit.commit();
        } catch (Exception e) {
        }
    }

    public void setFrameVerticalUri(String uri) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("FRAME_VERTICAL_URI", uri);
            edit.commit();
        } catch (Exception e) {
        }
    }

    public void setThanksImage(String name) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("THANKS_IMAGE", name);
            edit.commit();
        } catch (Exception e) {
        }
    }

    public void setThanksImageUri(String uri) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("THANKS_IMAGE_URI", uri);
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

    public void setDeviceName(String deviceName) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("DEVICE_NAME", deviceName);
            edit.commit();
        } catch (Exception e) {
        }
    }

    public void setUsername(String username) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("USERNAME", username);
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
            // Falls back to Build.MODEL only when no name was saved; a stored empty string is
            // returned as is.
            String deviceName = getPreferences().getString("DEVICE_NAME", Build.MODEL);
            // Drops every character that is not a letter, digit, underscore or whitespace, so
            // "Galaxy S9+ (Duos)" becomes "Galaxy S9 Duos". Java's \w without Unicode flags also
            // drops accented letters.
            return (deviceName == null || deviceName.isEmpty()) ? deviceName : deviceName.replaceAll("[^\\w\\s]", "");
        } catch (Exception e) {
            return "";
        }
    }
}
