// Stand-in for Fast Android Networking (not served): the members the app calls, handing on to Volley.
package com.androidnetworking;

import com.android.volley.Request;
import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest get(String url) {
        return new ANRequest(Request.Method.GET, url);
    }

    public static ANRequest post(String url) {
        return new ANRequest(Request.Method.POST, url);
    }
}
