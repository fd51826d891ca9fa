/*
 * Retrofit endpoints for a user's meetings, each returning an RxJava type that makes the request
 * when subscribed.
 */
package org.brirelia.data.network.features.meetings

import io.reactivex.Completable
import io.reactivex.Single
import org.brirelia.data.network.features.meetings.responses.AcceptMeetingResponse
import org.brirelia.data.network.features.meetings.responses.GetMeetingsResponse
import org.brirelia.data.network.features.meetings.responses.QrMeetingResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MeetingsService {
    @GET("api/v3/meetings")
    fun getMeetings(@Query("event_id") eventId: String?): Single<GetMeetingsResponse>

    @GET("api/v3/meetings/qr")
    fun getQrMeetings(@Query("event_id") eventId: String?): Single<List<QrMeetingResponse>>

    @POST("api/v3/meetings/{id}/accept")
    fun acceptMeeting(@Path("id") meetingId: String): Single<AcceptMeetingResponse>

    /**
     * Completable carries no body: it completes on a successful response and errors otherwise.
     */
    @POST("api/v3/meetings/{id}/cancel")
    fun cancelMeeting(@Path("id") meetingId: String): Completable
}
