/*
 * Groups the interfaces a meetings row binds; every field is already a display string.
 */
package org.brirelia.presentation.ui.features.meetings

/** What a meetings row shows. */
interface MeetingsContract {
    /**
     * time is preformatted text, not a timestamp.
     */
    interface IMeetingViewModel {
        val user: IMeetingUserViewModel
        val time: String
        val eventName: String
        val location: String
    }

    interface IMeetingUserViewModel {
        val id: String
        val name: String
        val image: String
        val company: String
        val position: String
        val city: String
        val status: String
        val phone: String
        val onlineLink: String
    }
}
