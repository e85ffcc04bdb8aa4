/*
 * The callback that VolleyService invokes with the caller's tag and either the parsed JSON reply
 * or the Volley error.
 */
package greenfield.edu.education.library;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface VolleyResult {

    void volleySuccess(String tag, JSONObject result);

    void volleyError(String tag, VolleyError error);
}
