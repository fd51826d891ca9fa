/*
 * Describes for Gson the JSON of a meeting record: an id, an optional event, a creation value and
 * a nested user object, with each JSON key tied to its Kotlin name by SerializedName.
 */
package org.brirelia.data.network.features.meetings.responses

import com.google.gson.annotations.SerializedName

data class QrMeetingResponse(
    @SerializedName("id") val id: String,
    @SerializedName("event") val event: String?,
    @SerializedName("user") val user: QrMeetingUserResponse,
    @SerializedName("crdate") val createDate: Long
) {

    /**
     * Only the id and both names are non-null; every other user field may be absent or null in the
     * JSON.
     */
    data class QrMeetingUserResponse(
        @SerializedName("user_id") val id: String,
        @SerializedName("first_name") val firstName: String,
        @SerializedName("last_name") val lastName: String,
        @SerializedName("avatar_url") val avatar: String?,
        @SerializedName("company") val company: String?,
        @SerializedName("position") val position: String?,
        @SerializedName("city") val city: String?,
        @SerializedName("status") val status: String?,
        @SerializedName("phone") val phone: String?,
        @SerializedName("online-link") val onlineLink: String?
    )
}
