/*
 * A QR meeting with its event name, the other person and a single time value.
 */
package org.brirelia.data.repository.meetings.models

import org.brirelia.data.repository.meetings.MeetingsRepository

data class QrMeetingModel(
    override val id: String,
    override val eventName: String,
    override val user: MeetingsRepository.IMeetingUserModel,
    override val time: Long
) : MeetingsRepository.IQrMeetingModel
