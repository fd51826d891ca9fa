/*
 * A failed meetings request, carrying its status for the message and for callers.
 */
package org.brirelia.data.repository.meetings.exceptions

import org.brirelia.data.repository.meetings.enums.GetMeetingsErrorStatus

class UserMeetingsException(val status: GetMeetingsErrorStatus) : Exception("Meetings request failed: $status")
