/*
 * Keeps one Volley RequestQueue per process. It is built on the first getInstance call from the
 * application context, so no activity is held by the queue. getInstance is synchronized, so two
 * first calls cannot build two queues, and context arguments on later calls are ignored.
 */
package greenfield.edu.education.library;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueSingleton {

    private static RequestQueueSingleton mInstance;
    private RequestQueue mRequestQueue;

    private RequestQueueSingleton(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestQueueSingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RequestQueueSingleton(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
