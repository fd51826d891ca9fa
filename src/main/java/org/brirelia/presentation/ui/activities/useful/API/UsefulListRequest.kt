package org.brirelia.presentation.ui.activities.useful.API

import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject
import org.brirelia.presentation.ui.AppPreferences

/**
 * A request for fetching the list of useful materials as JSON.
 *
 * @param eventId id of the event, appended to the materials URL
 * @param listener Listener to receive the JSON response
 * @param errorListener Error listener
 */
class UsefulListRequest(
        eventId: Int,
        listener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener) :
    JsonObjectRequest(URL + eventId, listener, errorListener) {

    override fun getHeaders(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        val authToken = AppPreferences.token!!
        params["USER-AUTH"] = authToken
        params["APP-ID"] = "1"
        params["APP-VERSION"] = ""
        return params
    }

    companion object {
        private val URL get() = AppPreferences.apiUrl + "/api/v3/company/3414/materials/"
    }

    override fun getMethod(): Int {
        return Method.GET
    }

}
