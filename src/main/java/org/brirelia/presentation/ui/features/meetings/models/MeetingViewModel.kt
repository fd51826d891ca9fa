package org.brirelia.presentation.ui.features.meetings.models

import org.brirelia.presentation.ui.features.meetings.MeetingsContract

/** A meeting as its row shows it: the other person, the formatted time, the event and the place. */
data class MeetingViewModel(
    override val user: MeetingUserViewModel,
    override val time: String,
    override val eventName: String,
    override val location: String
) : MeetingsContract.IMeetingViewModel
