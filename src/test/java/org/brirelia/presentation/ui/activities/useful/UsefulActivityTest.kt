/*
 * Checks the useful-materials screen for event 7 against the local API server. It covers the two
 * rows listed, opening a row in a WebView reader fragment, row rebinding, reuse and shutdown of
 * the screen's Volley request queue, and the placeholder for a refused request.
 */
package org.brirelia.presentation.ui.activities.useful

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.NetworkDispatcher
import org.brirelia.R
import org.brirelia.presentation.ui.AppPreferences
import org.brirelia.startStandIn
import org.brirelia.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UsefulActivityTest {
    private val server = startStandIn()

    @After
    fun tearDown() = server.close()

    /**
     * Returns the controller after setup so a test can still destroy the screen; launch returns
     * only the activity.
     */
    private fun start(eventId: Int) = Robolectric.buildActivity(UsefulActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), UsefulActivity::class.java).putExtra("EVENT_ID_TAG", eventId)).setup()

    private fun launch(eventId: Int) = start(eventId).get()

    @Test
    fun showsMaterialsAndOpensTheTappedOneInTheReader() {
        val activity = launch(7)
        val list = activity.findViewById<RecyclerView>(R.id.useful_recycler_view)
        // Once row 1 exists, both rows are bound and loading has finished.
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_bar).visibility)
        val rows = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals("Programme", rows[0].findViewById<TextView>(R.id.useful_title).text.toString())
        // The first item shows a time that begins with a day.month.year date; the second has none
        // and shows an empty label.
        assertTrue(rows[0].findViewById<TextView>(R.id.useful_time).text.startsWith("05.03.2026"))
        assertEquals("", rows[1].findViewById<TextView>(R.id.useful_time).text.toString())

        rows[1].performClick()
        // The tap loads a reader fragment into the container; waiting for its view makes sure the
        // WebView exists.
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.container)?.view != null }
        val reader = activity.supportFragmentManager.findFragmentById(R.id.container)!!
        assertEquals("https://events.example/materials/venue-map.html", shadowOf(reader.view as WebView).lastLoadedUrl)

        // A second tap reuses the same fragment, shows it again and points it at the other row's
        // URL.
        rows[0].performClick()
        waitFor { reader.isVisible }
        assertEquals("https://events.example/materials/programme.html", shadowOf(reader.view as WebView).lastLoadedUrl)

        // A recycled row shows only the new item: no date is left from the one bound before.
        @Suppress("UNCHECKED_CAST")
        (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(list.findViewHolderForAdapterPosition(0)!!, 1)
        // rows[0] is the view of the holder at position 0, now bound with item 1.
        assertEquals("", rows[0].findViewById<TextView>(R.id.useful_time).text.toString())
    }

    @Test
    fun refreshReusesTheScreensRequestQueueAndDestroyStopsIt() {
        // Counts live Volley dispatcher threads in the whole JVM; the value taken before the
        // screen starts is the baseline.
        val dispatchers = { Thread.getAllStackTraces().keys.count { it is NetworkDispatcher && it.isAlive } }
        val before = dispatchers()
        val controller = start(7)
        val list = controller.get().findViewById<RecyclerView>(R.id.useful_recycler_view)
        waitFor { list.adapter != null }
        val started = dispatchers()
        controller.get().onRefresh()
        waitFor { list.adapter?.itemCount == 2 && !controller.get().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing }
        // Refreshing sends through the queue made at start, so no dispatcher threads are added.
        assertEquals(started, dispatchers())

        controller.destroy()
        // Destroying the screen stops its queue, and the count falls back to the baseline.
        waitFor { dispatchers() == before }
    }

    @Test
    fun refusedRequestShowsThePlaceholder() {
        // The server does not know this token, so the request fails and the no-result message
        // shows.
        AppPreferences.token = "unknown"
        val activity = launch(7)
        waitFor { activity.findViewById<View>(R.id.no_result_message).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_bar).visibility)
    }
}
