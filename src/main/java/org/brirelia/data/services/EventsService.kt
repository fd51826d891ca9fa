package org.brirelia.data.services

import kotlinx.coroutines.Deferred
import org.brirelia.data.entity.events.EventsResponse
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface EventsService {
    /** Each block goes as a JSON part under its own name (categories: a part per id); a null block is left out. */
    @Multipart
    @POST("api/v3/events")
    fun getEvents(
        @Part("sort") sort: HashMap<String, Any>? = null,
        @Part("page") page: HashMap<String, Any>,
        @Part("extra") extra: HashMap<String, Any>,
        @Part("categories") categories: List<Int>? = null
    ): Deferred<Response<EventsResponse>>
}
