/*
 * Turns the meetings endpoints into repository results and can join the QR meetings to the user's
 * meetings.
 */
package org.brirelia.data.repository.meetings

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import org.brirelia.data.network.features.meetings.MeetingsService
import org.brirelia.data.repository.meetings.models.MeetingsDataModel
import org.brirelia.data.repository.meetings.models.MeetingsRequestData
import org.brirelia.data.repository.meetings.models.QrMeetingModel

class MeetingsRepositoryImpl(private val service: MeetingsService) : MeetingsRepository {

    override fun getUserMeetings(eventId: String?, withQr: Boolean): Single<MeetingsRequestData> {
        // Nothing is requested yet: the Single only describes the call until someone subscribes.
        val meetings = service.getMeetings(eventId).map(MeetingsParser)
        if (!withQr) return meetings.map { MeetingsRequestData(it) }
        // zipWith subscribes to both requests and emits once both succeed. If either fails, the
        // whole result fails, so no meetings come back without the QR list.
        return meetings.zipWith(service.getQrMeetings(eventId).map(UserQrMeetingsMapper),
            BiFunction<MeetingsDataModel, List<QrMeetingModel>, MeetingsRequestData> { data, qr -> MeetingsRequestData(data, qr) })
    }

    /**
     * The response already implements the accepted-meeting model; map only widens the type.
     */
    override fun acceptMeeting(meetingId: String): Single<MeetingsRepository.IMeetingAcceptedModel> =
        service.acceptMeeting(meetingId).map { it }

    override fun cancelMeeting(meetingId: String): Completable = service.cancelMeeting(meetingId)
}
