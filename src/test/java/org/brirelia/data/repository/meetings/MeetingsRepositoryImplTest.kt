/*
 * Checks the meetings repository against the local API server and its parser against hand-built
 * responses. The first test runs list, accept and cancel in turn and relies on server state
 * carrying over between calls. The second feeds five meetings to the parser and checks status,
 * sender, time, place and order, then an unauthorized reply.
 */
package org.brirelia.data.repository.meetings

import org.brirelia.app.AndroidApplication
import org.brirelia.data.network.features.meetings.responses.GetMeetingsResponse
import org.brirelia.data.network.features.meetings.responses.QrMeetingResponse
import org.brirelia.data.repository.meetings.enums.GetMeetingsErrorStatus
import org.brirelia.data.repository.meetings.enums.MeetingStatus
import org.brirelia.data.repository.meetings.enums.SentFrom
import org.brirelia.data.repository.meetings.exceptions.UserMeetingsException
import org.brirelia.presentation.ui.AppPreferences
import org.brirelia.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MeetingsRepositoryImplTest {

    @Test
    fun listsAcceptsAndCancelsThroughTheServer() = startStandIn().use {
        val repository = (RuntimeEnvironment.getApplication() as AndroidApplication).meetingsRepository
        val first = repository.getUserMeetings("7", true).blockingGet()
        assertEquals("Europe/Berlin", first.meetings.timeZone)
        assertEquals(listOf("m2", "m1"), first.meetings.meetings.map { it.id })
        // The listing returns m2 before m1, so index 1 is m1.
        val invitation = first.meetings.meetings[1]
        assertEquals(MeetingStatus.INVITED, invitation.status)
        assertEquals(SentFrom.OTHER_PERSON, invitation.sentFrom)
        assertEquals("Ben", invitation.user.firstName)
        assertEquals("Hall B, 7", invitation.location)
        // Times here are epoch milliseconds.
        assertEquals(listOf("Clara" to 1772703000000L), first.qrMeetings!!.map { it.user.firstName to it.time })

        val accepted = repository.acceptMeeting("m1").blockingGet()
        assertEquals(1772704800000L, accepted.timeStart)
        // The accept reply keeps place and table apart, while the listing joins them into "Hall B,
        // 7".
        assertEquals("Hall B" to 7, accepted.where to accepted.tableNumber)
        assertEquals(MeetingStatus.CONFIRMED, repository.getUserMeetings("7").blockingGet().meetings.meetings[1].status)

        repository.cancelMeeting("m1").blockingAwait()
        val after = repository.getUserMeetings("7").blockingGet()
        assertNull(after.qrMeetings)
        assertEquals(MeetingStatus.CANCELED_BY_INVITED, after.meetings.meetings[1].status)
    }

    /**
     * Only id, toUserId, response code, start time and table number vary; place "Hall B" and user
     * Ben are the same in every meeting.
     */
    private fun meeting(id: String, toUserId: String, response: Int?, timeStart: Long?, tableNumber: Int?) =
        GetMeetingsResponse.MeetingResponse(id, toUserId, response, timeStart, null, "7", null, null, null, "Meetup", "Hall B",
            tableNumber, QrMeetingResponse.QrMeetingUserResponse("2", "Ben", "Vogel", null, null, null, null, null, null, null))

    @Test
    fun parserMapsStatusesSenderTimesPlaceAndOrder() {
        // The parser compares toUserId with this id. "a" goes to user 1 and comes out as
        // OTHER_PERSON, while "b" goes to user 2 and comes out as ME.
        AppPreferences.userId = "1"
        val parsed = MeetingsParser.apply(GetMeetingsResponse(200, "UTC", listOf(
            meeting("a", "1", 0, 5, 7), meeting("b", "2", 1, null, null), meeting("c", "2", 3, 1, null),
            meeting("d", "2", null, 1, null), meeting("e", "2", 2, 1, null))))
        // For this input the output is the input list reversed.
        assertEquals(listOf("e", "d", "c", "b", "a"), parsed.meetings.map { it.id })
        // Traced for these inputs: codes 2 and 0 give CANCELED_BY_INVITOR, null gives INVITED, 3
        // gives CANCELED_BY_INVITED and 1 gives CONFIRMED.
        assertEquals(listOf(MeetingStatus.CANCELED_BY_INVITOR, MeetingStatus.INVITED, MeetingStatus.CANCELED_BY_INVITED,
            MeetingStatus.CONFIRMED, MeetingStatus.CANCELED_BY_INVITOR), parsed.meetings.map { it.status })
        // After the reversal, "a" sits at index 4 and "b" at index 3.
        val (a, b) = parsed.meetings[4] to parsed.meetings[3]
        assertEquals(SentFrom.OTHER_PERSON to SentFrom.ME, a.sentFrom to b.sentFrom)
        // A start of 5 comes out as 5000, and a null start as 0.
        assertEquals(5000L to 0L, a.timeStart to b.timeStart)
        // A table number is appended after a comma; without one only the place remains.
        assertEquals("Hall B, 7" to "Hall B", a.location to b.location)
        // A null avatar and a null status come out as empty strings.
        assertEquals("" to "", a.user.avatar to a.user.status)

        // A 401 code with no meetings makes apply throw UserMeetingsException carrying
        // NOT_AUTHORIZED.
        val failure = runCatching { MeetingsParser.apply(GetMeetingsResponse(401, "UTC", null)) }.exceptionOrNull()
        assertEquals(GetMeetingsErrorStatus.NOT_AUTHORIZED, (failure as UserMeetingsException).status)
    }
}
