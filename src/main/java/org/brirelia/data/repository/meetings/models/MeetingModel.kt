/*
 * A meeting as the repository gives it out. The server's nullable fields (response, times,
 * messages) arrive here as non-null values, so whatever builds this model must fill in defaults
 * for them.
 */
package org.brirelia.data.repository.meetings.models

import org.brirelia.data.repository.meetings.MeetingsRepository
import org.brirelia.data.repository.meetings.enums.MeetingStatus
import org.brirelia.data.repository.meetings.enums.SentFrom

data class MeetingModel(
    override val id: String,
    override val sentFrom: SentFrom,
    override val eventId: String,
    override val status: MeetingStatus,
    override val location: String,
    override val timeStart: Long,
    override val timeEnd: Long,
    override val meetingTimeZone: String?,
    override val requestMessage: String,
    override val responseMessage: String,
    override val eventName: String,
    override val user: MeetingsRepository.IMeetingUserModel
) : MeetingsRepository.IMeetingModel
