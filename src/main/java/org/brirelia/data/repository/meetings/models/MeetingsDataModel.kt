/*
 * The user's meetings, with one time zone the server sent for the whole list.
 */
package org.brirelia.data.repository.meetings.models

import org.brirelia.data.repository.meetings.MeetingsRepository

data class MeetingsDataModel(
    override val meetings: List<MeetingsRepository.IMeetingModel>,
    override val timeZone: String
) : MeetingsRepository.IMeetingsDataModel
