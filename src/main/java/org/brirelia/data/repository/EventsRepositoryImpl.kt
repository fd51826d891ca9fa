/*
 * Builds the request maps for each event list query and hands them to EventsService.getEvents,
 * returning its deferred response unchanged. Every query sends a page map with a fixed limit of 20
 * and the caller's offset, plus an extra map carrying the language. Filters go into the sort map,
 * the extra map or a category list, depending on the query. Callers page by passing offset 0, then
 * 20, then 40 and so on.
 */
package org.brirelia.data.repository

import kotlinx.coroutines.Deferred
import org.brirelia.data.entity.events.EventsResponse
import org.brirelia.data.services.EventsService
import org.brirelia.presentation.ui.AppPreferences
import org.brirelia.presentation.ui.features.events.EventsRepository
import retrofit2.Response

class EventsRepositoryImpl(private val service: EventsService) : EventsRepository {
    /**
     * Read once when the repository is built, so a language changed later in AppPreferences is not
     * sent until a new instance exists.
     */
    private val lang: String = AppPreferences.userPrefLanguage

    override fun getMyEvents(offset: Int): Deferred<Response<EventsResponse>> {

        val sort = HashMap<String, Any>().apply {
            put("is_my", true)
        }
        val page = HashMap<String, Any>().apply {
            put("limit", 20)
            put("offset", offset)
        }
        val extra = HashMap<String, Any>().apply {
            put("lang", lang)
        }

        return service.getEvents(sort, page, extra)
    }

    override fun getAllEvents(offset: Int): Deferred<Response<EventsResponse>> {

        val page = HashMap<String, Any>().apply {
            put("limit", 20)
            put("offset", offset)
        }
        val extra = HashMap<String, Any>().apply {
            put("lang", lang)
        }

        // No sort map is passed here, so getEvents uses its own default for that argument.
        return service.getEvents(page = page, extra = extra)
    }

    override fun getFriendEvents(offset: Int): Deferred<Response<EventsResponse>> {
        val sort = HashMap<String, Any>().apply {
            put("is_friend", true)
        }
        val page = HashMap<String, Any>().apply {
            put("limit", 20)
            put("offset", offset)
        }
        val extra = HashMap<String, Any>().apply {
            put("lang", lang)
        }

        return service.getEvents(sort, page, extra)
    }

    override fun getSearchEvents(
        offset: Int, title: String?, dateFrom: String?, dateTo: String?, cityId: Int?, category: List<Int>?
    ): Deferred<Response<EventsResponse>> {

        val paginationBlock = HashMap<String, Any>().apply {
            put("limit", 20)
            put("offset", offset)
            // The city filter goes in the page map rather than the extra map; a null or 0 city
            // means no city filter is sent.
            if (cityId != null && cityId != 0) {
                put("city", cityId)
            }
        }

        val extra = HashMap<String, Any>().apply {
            put("lang", lang)
            // Null or blank text filters are left out entirely rather than sent empty.
            if (title.isNullOrBlank().not()) {
                put("title", title!!)
            }

            if (dateFrom.isNullOrBlank().not()) {
                put("date_from", dateFrom!!)
            }

            if (dateTo.isNullOrBlank().not()) {
                put("date_to", dateTo!!)
            }
        }

        // A list is always passed, empty when no categories were given.
        val categories = mutableListOf<Int>()
        if (category.isNullOrEmpty().not()) {
            categories.addAll(category!!)
        }

        return service.getEvents(page = paginationBlock, extra = extra, categories = categories)
    }

    override fun getCompanyAllEvents(offset: Int): Deferred<Response<EventsResponse>> {
        return getCompanyEvents(offset, false)
    }

    override fun getCompanyMyEvents(offset: Int): Deferred<Response<EventsResponse>> {
        return getCompanyEvents(offset, true)
    }

    /**
     * Shared by both company lists: isMy true serves getCompanyMyEvents and false serves
     * getCompanyAllEvents. Both send the same fixed company value in extra.
     */
    private fun getCompanyEvents(offset: Int, isMy: Boolean): Deferred<Response<EventsResponse>> {
        val sort = HashMap<String, Any>().apply {
            put("is_my", isMy)
        }
        val page = HashMap<String, Any>().apply {
            put("limit", 20)
            put("offset", offset)
        }
        val extra = HashMap<String, Any>().apply {
            put("lang", lang)
            put("company", "3414")
        }

        return service.getEvents(sort, page, extra)
    }


}
