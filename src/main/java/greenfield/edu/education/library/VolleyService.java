/*
 * Sends JSON requests on the queue from RequestQueueSingleton and routes each reply to the
 * VolleyResult given at construction. Each reply carries the requestType string, so one callback
 * can tell its requests apart. POST sends a JSON body and GET sends none.
 */
package greenfield.edu.education.library;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class VolleyService {

    VolleyResult mResultCallback;
    Context mContext;

    public VolleyService(VolleyResult resultCallback, Context context) {
        mResultCallback = resultCallback;
        mContext = context;
    }

    public void postDataVolley(String requestType, String url, JSONObject sendObj) {
        send(Request.Method.POST, requestType, url, sendObj);
    }

    public void getDataVolley(String requestType, String url) {
        send(Request.Method.GET, requestType, url, null);
    }

    /**
     * Volley delivers both listeners on the main thread, so callbacks may update views. The
     * listeners hold mResultCallback until the request finishes, keeping a callback activity
     * referenced until then.
     */
    private void send(int method, final String requestType, String url, JSONObject sendObj) {
        JsonObjectRequest jsonObj = new JsonObjectRequest(method, url, sendObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mResultCallback.volleySuccess(requestType, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mResultCallback.volleyError(requestType, error);
            }
        });
        // mContext is used only to obtain the shared queue, which is created on first use.
        RequestQueueSingleton.getInstance(mContext).getRequestQueue().add(jsonObj);
    }
}
