/*
 * Wraps the app's private SharedPreferences file with one editor per instance. get returns "" for
 * an absent key. set and removeKey only stage changes on this instance's editor until commit
 * writes them synchronously, so a staged change is not visible to reads before commit.
 */
package greenfield.edu.education.library;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public String get(String key) {
        return preferences.getString(key, "");
    }

    public SharedPreferences.Editor set(String key, String value) {
        return editor.putString(key, value);
    }

    public void removeKey(String key) {
        editor.remove(key);
    }

    public void commit() {
        editor.commit();
    }
}
