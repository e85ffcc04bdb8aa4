// Stand-in for Fast Android Networking's error (see AndroidNetworking): code and body of the server's
// answer, or code 0 when none came; detail and message always set.
package com.androidnetworking.error;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;

public class ANError extends Exception {

    private final int errorCode;
    private final String errorBody;
    private final String errorDetail;

    public ANError(VolleyError error) {
        super(String.valueOf(error));
        NetworkResponse response = error.networkResponse;
        errorCode = response == null ? 0 : response.statusCode;
        errorBody = response == null || response.data == null ? null : new String(response.data, StandardCharsets.UTF_8);
        errorDetail = response == null ? "connectionError" : "responseFromServerError";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
