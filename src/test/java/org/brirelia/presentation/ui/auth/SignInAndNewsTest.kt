/*
 * Sends the app's news and auth requests through a Volley queue to the local API server and checks
 * the JSON or error that comes back. It also builds a login body without the network. The send
 * helper turns Volley's two callbacks into one blocking answer by idling the main looper.
 */
package org.brirelia.presentation.ui.auth

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.Volley
import org.brirelia.presentation.ui.AppPreferences
import org.brirelia.presentation.ui.activities.news.api.NewsListRequest
import org.brirelia.presentation.ui.core.api.JSONObjectRequestPOST
import org.brirelia.startStandIn
import org.brirelia.waitFor
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SignInAndNewsTest {
    private val server = startStandIn()
    /**
     * Each test instance builds its own queue.
     */
    private val queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = server.close()

    /** Sends the request made with these listeners and waits for its answer: the JSON or the error. */
    private fun send(request: (Response.Listener<JSONObject>, Response.ErrorListener) -> Request<JSONObject>): Any {
        // Either listener stores its argument, so the answer is a JSONObject on success or a
        // VolleyError on failure.
        var answer: Any? = null
        queue.add(request(Response.Listener { answer = it }, Response.ErrorListener { answer = it }))
        waitFor { answer != null }
        return answer!!
    }

    @Test
    fun newsComeBackWithTheTokenAndNothingIsSentWithoutOne() {
        // The request goes out with the token set by startStandIn, and the server returns two news
        // items.
        val news = send { ok, error -> NewsListRequest(ok, error) } as JSONObject
        assertEquals(2, news.getJSONArray("data").length())
        assertEquals("Registration is open", news.getJSONArray("data").getJSONObject(0).getString("title"))

        AppPreferences.token = null
        val failure = send { ok, error -> NewsListRequest(ok, error) } as VolleyError
        // With no token the error has no network response, so no HTTP reply was received.
        assertNull(failure.networkResponse)
    }

    @Test
    fun loginSignsInAKnownUserRefusesAWrongIdAndFindsARegisteredOne() {
        val login = "${server.url}/api/v3/auth/login"
        // The id "vk-2001" with 2 is Clara's login, and the reply carries her token.
        val clara = send { ok, error -> JSONObjectRequestPOST(login, LoginAuth("vk-2001", 2, "app", 1, "t", "en"), ok, error) }
        assertEquals("token-clara", (clara as JSONObject).getJSONObject("data").getString("token"))

        val wrong = send { ok, error -> JSONObjectRequestPOST(login, LoginAuth("vk-2002", 2, "app", 1, "t", "en"), ok, error) }
        // An id the server does not know gets HTTP 401.
        assertEquals(401, (wrong as VolleyError).networkResponse.statusCode)

        val register = RegisterRequest().apply {
            email = "dora@example.org"; password = "pw"; firstName = "Dora"; socId = "vk-3001"; socNet = 2
        }
        val added = send { ok, error -> JSONObjectRequestPOST("${server.url}/api/v3/auth/register", register, ok, error) }
        // Logging in with the just-registered social id returns the same user_id the registration
        // gave back.
        val dora = send { ok, error -> JSONObjectRequestPOST(login, LoginAuth("vk-3001", 2, "app", 1, "t", "en"), ok, error) }
        assertEquals((added as JSONObject).getJSONObject("data").getString("user_id"),
            (dora as JSONObject).getJSONObject("data").getString("user_id"))
    }

    @Test
    fun loginBodyCarriesTheMd5SecretUnderItsNames() {
        // build turns the login fields into the JSON body; the secret is compared with a fixed
        // expected hash.
        val body = LoginAuth("fb-1001", 1, "app", 1, "t", "en").build()!!
        assertEquals("eaf59971a1bcf4148db5a2bced979aa3", body.getString("secret"))
        assertEquals("fb-1001" to 1, body.getString("soc_id") to body.getInt("APP-ID"))
    }
}
