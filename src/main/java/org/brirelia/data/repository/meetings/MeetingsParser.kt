/*
 * Turns a meetings network response into a MeetingsDataModel, and is written as an RxJava Function
 * so it can be passed straight to map on a stream. A response without data becomes a thrown
 * UserMeetingsException. Otherwise each raw meeting becomes a MeetingModel, and the list comes out
 * in reverse order. The current user id in AppPreferences decides which way each meeting was sent.
 */
package org.brirelia.data.repository.meetings

import io.reactivex.functions.Function
import org.brirelia.data.network.features.meetings.responses.GetMeetingsResponse
import org.brirelia.data.repository.meetings.enums.GetMeetingsErrorStatus
import org.brirelia.data.repository.meetings.enums.MeetingStatus
import org.brirelia.data.repository.meetings.enums.SentFrom
import org.brirelia.data.repository.meetings.exceptions.UserMeetingsException
import org.brirelia.data.repository.meetings.models.MeetingModel
import org.brirelia.data.repository.meetings.models.MeetingUserModel
import org.brirelia.data.repository.meetings.models.MeetingsDataModel
import org.brirelia.presentation.ui.AppPreferences

object MeetingsParser : Function<GetMeetingsResponse, MeetingsDataModel> {
    @Throws(
        UserMeetingsException::class
    )
    override fun apply(meetingsResponse: GetMeetingsResponse): MeetingsDataModel {
        // A null data field means the request failed: the status code is turned into a
        // GetMeetingsErrorStatus and thrown, which RxJava's map then delivers downstream as an
        // error.
        val meetings = meetingsResponse.data ?: throw UserMeetingsException(
            GetMeetingsErrorStatus.ofStatusCode(meetingsResponse.statusCode))
        // The mapped list is reversed against the response order and copied into a mutable list,
        // and the response-level timeZone is passed beside it.
        return MeetingsDataModel(
            meetings.map {
                // If the current user is the recipient (toUserId), the meeting counts as sent by
                // the other person. Times are multiplied by 1000, so 90 becomes 90000, and missing
                // times become 0. A table number is appended to the place, so "Hall A" and 12 give
                // "Hall A, 12". The user's status is always left empty here.
                MeetingModel(
                    id = it.id,
                    sentFrom = if (AppPreferences.userId == it.toUserId) SentFrom.OTHER_PERSON else SentFrom.ME,
                    status = when(it.response) {
                        // Code 0 and any unlisted code, such as 2, both give CANCELED_BY_INVITOR.
                        0 -> MeetingStatus.CANCELED_BY_INVITOR
                        1 -> MeetingStatus.CONFIRMED
                        3 -> MeetingStatus.CANCELED_BY_INVITED
                        null -> MeetingStatus.INVITED
                        else -> MeetingStatus.CANCELED_BY_INVITOR
                    },
                    timeStart = it.timeStart?.times(1000) ?: 0,
                    timeEnd = it.timeEnd?.times(1000) ?: 0,
                    eventId = it.eventId,
                    meetingTimeZone = it.timeZone,
                    requestMessage = it.requestMessage.orEmpty(),
                    responseMessage = it.responseMessage.orEmpty(),
                    eventName = it.eventName,
                    location = it.where.plus(
                        it.tableNumber?.let { tableNumber ->
                            ", $tableNumber"
                        }.orEmpty()
                    ),
                    user = MeetingUserModel(
                        id = it.userInfo.id,
                        firstName = it.userInfo.firstName,
                        lastName = it.userInfo.lastName,
                        avatar = it.userInfo.avatar.orEmpty(),
                        company = it.userInfo.company.orEmpty(),
                        position = it.userInfo.position.orEmpty(),
                        city = it.userInfo.city.orEmpty(),
                        status = "",
                        phone = it.userInfo.phone.orEmpty(),
                        onlineLink = it.userInfo.onlineLink.orEmpty()
                    )
                )
            }.reversed().toMutableList(),
            meetingsResponse.timeZone
        )
    }
}
