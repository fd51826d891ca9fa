/*
 * Builds a Volley GET request for the news list of a fixed company, using the base address stored
 * in AppPreferences.eventsUrl. Volley calls getHeaders when it sends the request, which adds the
 * stored user token and the app headers. The parsed JSON object goes to the given listener, and
 * failures go to the error listener.
 */
package org.brirelia.presentation.ui.activities.news.api

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject
import org.brirelia.presentation.ui.AppPreferences

/**
 * API
 */
class NewsListRequest
/**
 * NewsListRequest constructor
 *
 * @param listener      [Response.Listener]
 * @param errorListener [Response.ErrorListener]
 */
(listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener)
    : JsonObjectRequest(Request.Method.GET, AppPreferences.eventsUrl + "/api/company/get-news?company_id=3414", listener, errorListener) {

    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        val params = HashMap<String, String>()
        // The stored token is required: if none is stored, building the headers fails with a
        // NullPointerException.
        val token = AppPreferences.token ?: throw NullPointerException()
        params["USER-AUTH"] = token
        params["APP-ID"] = "1"
        params["APP-VERSION"] = ""
        return params
    }

    override fun getMethod(): Int {
        return Request.Method.GET
    }

}
