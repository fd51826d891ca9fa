package org.brirelia.data.network.features.meetings.responses

import com.google.gson.annotations.SerializedName

/**
 * The user's meetings; data is null when the request failed, and statusCode tells why.
 */
data class GetMeetingsResponse(
    @SerializedName("status_code") val statusCode: Int,
    @SerializedName("time_zone") val timeZone: String,
    @SerializedName("data") val data: List<MeetingResponse>?
) {
    /** Times are in seconds; userInfo is the other person of the meeting. */
    data class MeetingResponse(
        @SerializedName("id") val id: String,
        @SerializedName("to_user_id") val toUserId: String?,
        @SerializedName("response") val response: Int?,
        @SerializedName("time_start") val timeStart: Long?,
        @SerializedName("time_end") val timeEnd: Long?,
        @SerializedName("event_id") val eventId: String,
        @SerializedName("time_zone") val timeZone: String?,
        @SerializedName("request_message") val requestMessage: String?,
        @SerializedName("response_message") val responseMessage: String?,
        @SerializedName("event_name") val eventName: String,
        @SerializedName("where") val where: String,
        @SerializedName("table_number") val tableNumber: Int?,
        @SerializedName("user_info") val userInfo: QrMeetingResponse.QrMeetingUserResponse
    )
}
