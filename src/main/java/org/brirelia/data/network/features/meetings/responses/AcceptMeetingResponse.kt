/*
 * Maps the server's answer to an accept request onto the repository's accepted-meeting model,
 * giving times in milliseconds.
 */
package org.brirelia.data.network.features.meetings.responses

import com.google.gson.annotations.SerializedName
import org.brirelia.data.repository.meetings.MeetingsRepository

/** When and where an accepted meeting takes place; the server sends seconds. */
data class AcceptMeetingResponse(
    @SerializedName("time_start") val timeStartSeconds: Long,
    @SerializedName("time_end") val timeEndSeconds: Long,
    @SerializedName("where") override val where: String,
    @SerializedName("where_type") override val whereType: Int?,
    @SerializedName("table_number") override val tableNumber: Int?
) : MeetingsRepository.IMeetingAcceptedModel {
    /**
     * Converts on each read, e.g. 90 seconds gives 90000 ms, and does the math in Long.
     */
    override val timeStart: Long
        get() = timeStartSeconds * 1000
    override val timeEnd: Long
        get() = timeEndSeconds * 1000
}
