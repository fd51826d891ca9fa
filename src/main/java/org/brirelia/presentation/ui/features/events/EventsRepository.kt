/*
 * Paged event lists for the app's tabs and for search. Each is a Deferred Retrofit Response that
 * the caller awaits and checks.
 */
package org.brirelia.presentation.ui.features.events

import kotlinx.coroutines.Deferred
import org.brirelia.data.entity.events.EventsResponse
import retrofit2.Response

/**
 * Pages of events, 20 from [offset].
 */
interface EventsRepository {
    fun getMyEvents(offset: Int): Deferred<Response<EventsResponse>>

    fun getAllEvents(offset: Int): Deferred<Response<EventsResponse>>

    fun getFriendEvents(offset: Int): Deferred<Response<EventsResponse>>

    /**
     * dateFrom and dateTo are strings, so callers format the dates before calling.
     */
    fun getSearchEvents(
        offset: Int, title: String?, dateFrom: String?, dateTo: String?, cityId: Int?, category: List<Int>?
    ): Deferred<Response<EventsResponse>>

    fun getCompanyAllEvents(offset: Int): Deferred<Response<EventsResponse>>

    fun getCompanyMyEvents(offset: Int): Deferred<Response<EventsResponse>>
}
