package org.brirelia

import android.os.Looper
import org.brirelia.presentation.ui.AppPreferences
import org.brirelia.stubs.ApiServer
import org.robolectric.Shadows.shadowOf

/** Starts the stand-in API server and points the app's settings at it, signed in as Anna (user 1). */
fun startStandIn(): ApiServer = ApiServer().also {
    AppPreferences.apiUrl = it.url
    AppPreferences.eventsUrl = it.url
    AppPreferences.token = "token-anna"
    AppPreferences.userId = "1"
}

/** Runs the main looper until [done] holds (Volley and background threads deliver there), 10 s at most. */
fun waitFor(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(10)
    }
}
