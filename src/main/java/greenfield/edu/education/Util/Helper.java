/*
 * Saves and loads a list of string maps as one JSON string in shared preferences under the
 * RjestureCode key. Gson uses a TypeToken so the generic list and map types survive the round
 * trip. setMyContactsArray overwrites the stored value, and getMyContactsArray reads it back.
 */
package greenfield.edu.education.Util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class Helper {
    public static final String RjestureCode = "RjestureCode";
    public static final String RjestureJson = "RjestureJson";

    private final Gson gson;
    // Local cache
    private final SharedPreferenceHelper sharedPreferenceHelper;

    public Helper(Context context) {
        sharedPreferenceHelper = new SharedPreferenceHelper(context);
        gson = new Gson();
    }

    public ArrayList<HashMap<String, String>> getMyContactsArray() {
        ArrayList<HashMap<String, String>> fs = new ArrayList();
        String jsonMap = sharedPreferenceHelper.getStringPreference(RjestureCode);
        // If the preference read returns null, the empty list created above is returned.
        if (jsonMap != null) {
            Type type = new TypeToken<ArrayList<HashMap<String, String>>>() {
            }.getType();
            fs = gson.fromJson(jsonMap, type);
        }
        return fs;
    }

    public void setMyContactsArray(ArrayList<HashMap<String, String>> is) {
        Type type = new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType();
        // Replaces the whole stored list; nothing is merged with what was saved before.
        sharedPreferenceHelper.setStringPreference(RjestureCode, gson.toJson(is, type));
    }
}
