/*
 * Builds one Retrofit client and the repositories on it, and keeps the last applied event filter
 * for as long as the process lives. AppPreferences is set up in onCreate, which runs before any
 * screen, so the lazy client can read the API host and token from it.
 */
package org.brirelia.app

import android.app.Application
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import org.brirelia.data.network.features.meetings.MeetingsService
import org.brirelia.data.repository.EventsRepositoryImpl
import org.brirelia.data.repository.meetings.MeetingsRepository
import org.brirelia.data.repository.meetings.MeetingsRepositoryImpl
import org.brirelia.data.services.EventsService
import org.brirelia.presentation.ui.AppPreferences
import org.brirelia.presentation.ui.activities.event.fragment.FilterFragment
import org.brirelia.presentation.ui.features.events.EventsRepository
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class AndroidApplication : Application() {
    /** The dates and city of the last applied event filter. */
    var eventsFilterStore: FilterFragment.EventsFilter? = null

    /** Built on first use, on the API host the settings name then, with the app's headers. */
    private val retrofit: Retrofit by lazy {
        // The interceptor runs on every call and reads the token each time, so a token saved later
        // still takes effect. When no token is stored, an empty header is sent.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder()
                .header("USER-AUTH", AppPreferences.token.orEmpty())
                .header("APP-ID", "1")
                .header("APP-VERSION", "")
                .build())
        }.build()
        // The base URL is read only once, when the client is first built, so a later change to
        // AppPreferences.apiUrl does not reach this client. It has both adapters because
        // EventsService returns Deferred and MeetingsService returns Single or Completable.
        Retrofit.Builder()
            .baseUrl(AppPreferences.apiUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    val eventsRepository: EventsRepository by lazy { EventsRepositoryImpl(retrofit.create(EventsService::class.java)) }

    val meetingsRepository: MeetingsRepository by lazy { MeetingsRepositoryImpl(retrofit.create(MeetingsService::class.java)) }

    override fun onCreate() {
        super.onCreate()
        AppPreferences.init(this)
    }
}
