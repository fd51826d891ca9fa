/*
 * Which side sent a meeting request: the user or the other person.
 */
package org.brirelia.data.repository.meetings.enums

enum class SentFrom {
    ME, OTHER_PERSON
}
