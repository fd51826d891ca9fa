/*
 * Checks the events repository's search call against the local API server, taking the repository
 * from the running application.
 */
package org.brirelia.data.repository

import kotlinx.coroutines.runBlocking
import org.brirelia.app.AndroidApplication
import org.brirelia.startStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventsRepositoryImplTest {
    /**
     * JUnit makes a new instance per test, so each test starts its own server, which tearDown
     * closes.
     */
    private val server = startStandIn()

    @After
    fun tearDown() = server.close()

    private val repository get() = (RuntimeEnvironment.getApplication() as AndroidApplication).eventsRepository

    @Test
    fun searchReachesTheServerFilteredByTitleCityAndCategory() {
        val response = runBlocking { repository.getSearchEvents(0, "kotlin", null, null, 1, listOf(1)).await() }
        assertEquals(200, response.code())
        assertEquals(listOf(7 to "Kotlin Meetup"), response.body()!!.data!!.map { it.id to it.title })
    }

    @Test
    fun blankTitleAndZeroCityAreLeftOut() {
        val response = runBlocking { repository.getSearchEvents(0, " ", "", null, 0, null).await() }
        // A blank title and a city of 0 narrow nothing, so all five events come back.
        assertEquals(listOf(7, 8, 9, 10, 11), response.body()!!.data!!.map { it.id })
    }
}
