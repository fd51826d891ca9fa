/*
 * Holds a meeting participant's profile as the concrete IMeetingUserModel.
 */
package org.brirelia.data.repository.meetings.models

import org.brirelia.data.repository.meetings.MeetingsRepository

/**
 * Both mappers pass empty strings for missing optional fields, so no property here is ever null.
 */
data class MeetingUserModel(
    override val id: String,
    override val firstName: String,
    override val lastName: String,
    override val avatar: String,
    override val company: String,
    override val position: String,
    override val city: String,
    override val status: String,
    override val phone: String,
    override val onlineLink: String
): MeetingsRepository.IMeetingUserModel
