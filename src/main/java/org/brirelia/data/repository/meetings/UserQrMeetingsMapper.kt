/*
 * Maps a list of QR meeting responses one-to-one and in the same order into QrMeetingModel
 * objects. It is an RxJava Function, so it can be passed to map.
 */
package org.brirelia.data.repository.meetings

import io.reactivex.functions.Function
import org.brirelia.data.network.features.meetings.responses.QrMeetingResponse
import org.brirelia.data.repository.meetings.models.MeetingUserModel
import org.brirelia.data.repository.meetings.models.QrMeetingModel

object UserQrMeetingsMapper: Function<List<QrMeetingResponse>, List<QrMeetingModel>> {

    override fun apply(meetingsResponse: List<QrMeetingResponse>): List<QrMeetingModel> {
        // An empty input gives an empty list. Nullable text fields become empty strings, while ids
        // and names are copied as they are.
        return meetingsResponse.map {
            // Unlike MeetingsParser, this keeps the user's status. The time is createDate
            // multiplied by 1000, so 90 becomes 90000.
            QrMeetingModel(
                id = it.id,
                eventName = it.event.orEmpty(),
                user = MeetingUserModel(
                    id = it.user.id,
                    firstName = it.user.firstName,
                    lastName = it.user.lastName,
                    avatar = it.user.avatar.orEmpty(),
                    company = it.user.company.orEmpty(),
                    position = it.user.position.orEmpty(),
                    city = it.user.city.orEmpty(),
                    status = it.user.status.orEmpty(),
                    phone = it.user.phone.orEmpty(),
                    onlineLink = it.user.onlineLink.orEmpty()
                ),
                time = it.createDate * 1000
            )
        }
    }
}
