package org.brirelia.data.repository.meetings.models

/** The user's meetings and, when asked for, the QR meetings (null otherwise). */
data class MeetingsRequestData(
    val meetings: MeetingsDataModel,
    val qrMeetings: List<QrMeetingModel>? = null
)
