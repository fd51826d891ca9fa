/*
 * Volley JSON object requests that attach the same auth token and app headers and use a 60 second
 * timeout with no retry. One constructor takes no body and passes null to JsonObjectRequest, which
 * picks GET for a null body. The other forces POST and sends the body built from IRequest, or none
 * when request is null. Unlike the array request, no language parameter is added to the URL.
 */
package org.brirelia.presentation.ui.core.api;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.brirelia.presentation.ui.AppPreferences;
import org.brirelia.presentation.ui.hotels.IRequest;

public class JSONObjectRequestPOST extends JsonObjectRequest {

    private static final int MY_SOCKET_TIMEOUT_MS = 60000;

    public JSONObjectRequestPOST(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // With a null body, JsonObjectRequest chooses GET for this constructor.
        super(url, null, listener, errorListener);

        Log.e(getClass().getName(),"url : " + getUrl());
        setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public JSONObjectRequestPOST(String url, IRequest request, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The method is set to POST explicitly, so a null request still produces a POST with no
        // body.
        super(Method.POST, url, request != null ? request.build() : null, listener, errorListener);

        Log.e(getClass().getName(),"url : " + getUrl());
        setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The token is read from preferences each time headers are built, so a token changed after
        // construction is the one sent.
        Map<String, String> headers = new HashMap<>();
        headers.put("USER-AUTH", AppPreferences.INSTANCE.getToken());
        headers.put("APP-ID", "1");
        headers.put("APP-VERSION", "");


        return headers;
    }
}
