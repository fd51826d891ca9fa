package org.brirelia.data.repository.meetings.enums

/** Why the server gave no meetings, by its status code. */
enum class GetMeetingsErrorStatus(private val statusCode: Int?) {
    NOT_AUTHORIZED(401),
    NOT_FOUND(404),
    SERVER_ERROR(500),
    UNKNOWN(null);

    companion object {
        fun ofStatusCode(statusCode: Int): GetMeetingsErrorStatus =
            values().firstOrNull { it.statusCode == statusCode } ?: UNKNOWN
    }
}
