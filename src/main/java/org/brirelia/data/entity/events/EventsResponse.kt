package org.brirelia.data.entity.events

import com.google.gson.annotations.SerializedName

/** A page of events as the server answers it. */
data class EventsResponse(
    @SerializedName("status_code") val statusCode: Int,
    @SerializedName("data") val data: List<Event>?
) {
    data class Event(
        @SerializedName("id") val id: Int,
        @SerializedName("title") val title: String
    )
}
