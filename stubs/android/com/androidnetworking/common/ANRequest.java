// Stand-in for Fast Android Networking's request and its builder (see AndroidNetworking):
// a Volley JSON request on a queue of its own, answered on the main thread.
package com.androidnetworking.common;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

public class ANRequest {

    private static RequestQueue queue;
    private final int method;
    private final String url;
    private JSONObject body;
    private Object tag;

    public ANRequest(int method, String url) {
        this.method = method;
        this.url = url;
    }

    public ANRequest addJSONObjectBody(JSONObject body) {
        this.body = body;
        return this;
    }

    /**
     * This stub drops the priority, whereas Fast Android Networking keeps it on the request and
     * uses it to order requests waiting on its executor.
     */
    public ANRequest setPriority(Priority priority) {
        return this;
    }

    public ANRequest setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public ANRequest build() {
        return this;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(new ANError(error));
            }
        });
        request.setTag(tag);
        queue().add(request);
    }

    private static synchronized RequestQueue queue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }
}
