/*
 * Binds a pending-meeting row holder to a user and meeting model. It checks the shown texts, the
 * hidden rows, the callbacks of the buttons, the link that opens AboutActivity, and that release
 * drops the listeners. A parcel round trip checks the user model. The holder is built once per
 * test instance inside a plain activity, so binding it twice shows how bind resets earlier state.
 */
package org.brirelia.presentation.ui.features.meetings

import android.app.Activity
import android.os.Parcel
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.brirelia.R
import org.brirelia.presentation.ui.features.about.impl.AboutActivity
import org.brirelia.presentation.ui.features.meetings.adapter.item.impl.adapter.MeetingsPageListPendingViewHolder
import org.brirelia.presentation.ui.features.meetings.models.MeetingUserViewModel
import org.brirelia.presentation.ui.features.meetings.models.MeetingViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MeetingsPageListPendingViewHolderTest {
    /**
     * Plain host activity; the activity started by the link click is recorded on its shadow.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The avatar is an empty string; the last argument is the link that the about screen loads.
     */
    private val anna = MeetingUserViewModel("1", "Anna Berg", "", "Brirelia", "Organizer", "Berlin", "Looking for partners",
        "+49 30 1234567", "https://meet.example/anna")
    /**
     * The RecyclerView only serves as the parent newInstance builds the row for.
     */
    private val holder = MeetingsPageListPendingViewHolder.newInstance(
        RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) })

    private fun text(id: Int) = holder.itemView.findViewById<TextView>(id).text.toString()

    private fun visibility(id: Int) = holder.itemView.findViewById<View>(id).visibility

    @Test
    fun bindShowsTheMeetingAndAnswersItsButtons() {
        val clicked = mutableListOf<Any>()
        val meeting = MeetingViewModel(anna, "10:00 - 10:30", "Kotlin Meetup", "Hall B, 7")
        // All five callbacks append their argument to one list, so click order and payloads can be
        // compared.
        holder.bind(meeting, { clicked += it }, { clicked += it }, { clicked += it }, { clicked += it }, { clicked += it })

        assertEquals(listOf("Anna Berg", "Berlin", "Brirelia", "Organizer", "Looking for partners"), listOf(R.id.profileName,
            R.id.profileCity, R.id.profileCompany, R.id.profileCompanyPosition, R.id.profileStatus).map { text(it) })
        assertEquals(listOf("10:00 - 10:30", "Kotlin Meetup", "Hall B, 7"),
            listOf(R.id.textAppointmentTime, R.id.textAppointmentEventName, R.id.textAppointmentPlace).map { text(it) })
        // After bind, the call button is drawn at 0.99 alpha.
        assertEquals(0.99f, holder.itemView.findViewById<ImageView>(R.id.buttonCall).alpha)
        listOf(R.id.profileCardContent, R.id.buttonEdit, R.id.buttonCall, R.id.buttonCancel)
            .forEach { holder.itemView.findViewById<View>(it).performClick() }
        // Clicks on card, edit, call and cancel give user, meeting, user, meeting, in that order.
        assertEquals(listOf(anna, meeting, anna, meeting), clicked)

        // The link row starts AboutActivity; building it from the recorded intent gives the
        // WebView that loads the user's link.
        holder.itemView.findViewById<View>(R.id.textAppointmentUserLink).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        val about = Robolectric.buildActivity(AboutActivity::class.java, intent).setup().get()
        val webView = about.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) as WebView }
        assertEquals("https://meet.example/anna", shadowOf(webView).lastLoadedUrl)

        holder.release()
        // After release the cancel button has no click listener.
        assertFalse(holder.itemView.findViewById<View>(R.id.buttonCancel).hasOnClickListeners())
    }

    @Test
    fun emptyStatusLinkAndLocationHideTheirRowsAndRebindingShowsThemAgain() {
        val quiet = anna.copy(status = "", onlineLink = "")
        // An empty status, link and location each hide their row.
        holder.bind(MeetingViewModel(quiet, "10:00", "Kotlin Meetup", ""), {}, {}, {}, {}, {})
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(R.id.profileStatus, R.id.layoutAppointmentUserLink,
            R.id.layoutAppointmentLocation).map { visibility(it) })

        holder.bind(MeetingViewModel(anna, "10:00", "Kotlin Meetup", "Lobby"), {}, {}, {}, {}, {})
        // Rebinding with values shows the rows again, so bind sets visibility both ways rather
        // than only hiding.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), listOf(R.id.profileStatus, R.id.layoutAppointmentUserLink,
            R.id.layoutAppointmentLocation).map { visibility(it) })
        assertEquals("Lobby", text(R.id.textAppointmentPlace))
    }

    @Test
    fun userSurvivesAParcelRoundTrip() {
        val parcel = Parcel.obtain()
        anna.writeToParcel(parcel, 0)
        // Reading must start from the beginning of the parcel; equality then compares every field
        // of the data class.
        parcel.setDataPosition(0)
        assertEquals(anna, MeetingUserViewModel.CREATOR.createFromParcel(parcel))
    }
}
