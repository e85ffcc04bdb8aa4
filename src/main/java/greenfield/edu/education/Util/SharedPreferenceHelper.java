/*
 * Reads and writes strings in the same private preferences file as Preferences, named by
 * Constants.APP_NAME. Unlike Preferences, it returns null for a missing key and writes each value
 * at once with apply(), which saves to disk asynchronously.
 */
package greenfield.edu.education.Util;

import android.content.Context;
import android.content.SharedPreferences;

import greenfield.edu.education.library.Constants;

public class SharedPreferenceHelper {

    private final SharedPreferences sharedPreferences;

    public SharedPreferenceHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE);
    }

    public String getStringPreference(String key) {
        return sharedPreferences.getString(key, null);
    }

    public void setStringPreference(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
