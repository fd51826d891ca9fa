/*
 * A meeting's state: invited, confirmed, or canceled by either side.
 */
package org.brirelia.data.repository.meetings.enums

enum class MeetingStatus {
    INVITED, CONFIRMED, CANCELED_BY_INVITOR, CANCELED_BY_INVITED
}
