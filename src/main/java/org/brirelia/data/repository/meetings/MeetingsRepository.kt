/*
 * Declares the meetings data contract. Read-only model interfaces are implemented by the concrete
 * data classes. Three RxJava operations load, accept and cancel meetings.
 */
package org.brirelia.data.repository.meetings

import io.reactivex.Completable
import io.reactivex.Single
import org.brirelia.data.repository.meetings.enums.MeetingStatus
import org.brirelia.data.repository.meetings.enums.SentFrom
import org.brirelia.data.repository.meetings.models.MeetingsRequestData

interface MeetingsRepository {
    interface IMeetingsDataModel {
        val meetings: List<IMeetingModel>
        val timeZone: String
    }

    interface IQrMeetingModel {
        val id: String
        val eventName: String
        /**
         * For models built by UserQrMeetingsMapper, this holds the creation date multiplied by
         * 1000.
         */
        val time: Long
        val user: IMeetingUserModel
    }

    interface IMeetingModel {
        val id: String
        val sentFrom: SentFrom
        val eventId: String
        val status: MeetingStatus
        val location: String
        val timeStart: Long
        val timeEnd: Long
        /**
         * Nullable per meeting, unlike the list-level timeZone, which is always present.
         */
        val meetingTimeZone: String?
        val requestMessage: String
        val responseMessage: String
        val eventName: String
        val user: IMeetingUserModel
    }

    interface IMeetingUserModel {
        val id: String
        val firstName: String
        val lastName: String
        val avatar: String
        val company: String
        val position: String
        val city: String
        val status: String
        val phone: String
        val onlineLink: String
    }

    interface IMeetingAcceptedModel {
        val timeStart: Long
        val timeEnd: Long
        val where: String
        val whereType: Int?
        val tableNumber: Int?
    }

    /**
     * Both parameters have defaults, so a plain call loads meetings for no specific event and
     * without QR data.
     */
    fun getUserMeetings(eventId: String? = null, withQr: Boolean = false): Single<MeetingsRequestData>

    /**
     * Emits the agreed start and end times and the place, where the place type and table number
     * may be absent.
     */
    fun acceptMeeting(meetingId: String): Single<IMeetingAcceptedModel>

    /**
     * Signals only completion or an error and carries no payload.
     */
    fun cancelMeeting(meetingId: String): Completable
}
