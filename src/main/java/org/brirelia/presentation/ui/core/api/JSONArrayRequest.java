/*
 * Volley request for a JSON array that adds the user's preferred language as a lang query
 * parameter, sends the built IRequest body when one is given, waits up to 60 seconds with no
 * retry, and attaches the auth token and app headers.
 */
package org.brirelia.presentation.ui.core.api;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.brirelia.presentation.ui.AppPreferences;
import org.brirelia.presentation.ui.hotels.IRequest;

public class JSONArrayRequest extends JsonArrayRequest {

    private static final int MY_SOCKET_TIMEOUT_MS = 60000;

    public JSONArrayRequest(String url, IRequest request, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // The language is appended to the URL, e.g. url "/items" with language "en" becomes
        // "/items?lang=en"; a null request sends no body.
        super(url + "?lang=" + AppPreferences.INSTANCE.getUserPrefLanguage(), request != null ? request.build() : null, listener, errorListener);
        Log.e(getClass().getName(), "url : " + url);
        Log.e(getClass().getName(), "request : " + (request != null ? request.build() : null));
        // A retry count of 0 means one attempt, failing after the 60000 ms timeout.
        setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map is built on every call, so the token is read from preferences when the request
        // is sent.
        Map<String, String> headers = new HashMap<>();

        headers.put("USER-AUTH", AppPreferences.INSTANCE.getToken());
        headers.put("APP-ID", "1");
        headers.put("APP-VERSION", "");

        return headers;
    }
}
