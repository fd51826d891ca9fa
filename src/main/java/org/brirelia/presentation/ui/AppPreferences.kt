/*
 * Stores the API host, the login token and user id, the language and the event search filter, each
 * under its own key in one private preferences file. Every accessor goes straight to that file and
 * caches nothing, so a value that was just set is what the next read returns.
 */
package org.brirelia.presentation.ui

import android.content.Context
import android.content.SharedPreferences
import java.util.Locale

/**
 * The app's settings and the saved event filter, kept in SharedPreferences. AndroidApplication
 * gives it its context.
 */
object AppPreferences {
    /**
     * Set only by init. Because the property is lateinit, any read or write before init throws.
     */
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
    }

    /**
     * A stored value wins; without one, the built-in host is used.
     */
    var apiUrl: String
        get() = preferences.getString("api_url", null) ?: "https://api.service-host.example"
        set(value) = putString("api_url", value)

    var eventsUrl: String
        get() = preferences.getString("events_url", null) ?: "https://events.example"
        set(value) = putString("events_url", value)

    /**
     * Falls back to the device's language code when the user never chose one.
     */
    var userPrefLanguage: String
        get() = preferences.getString("user_pref_language", null) ?: Locale.getDefault().language
        set(value) = putString("user_pref_language", value)

    /**
     * Built anew from the language code on each read, e.g. "de" gives a German locale with no
     * country.
     */
    val locale: Locale
        get() = Locale(userPrefLanguage)

    /**
     * SharedPreferences treats a null string as a removal, so setting null clears the key and the
     * getter returns null again.
     */
    var token: String?
        get() = preferences.getString("token", null)
        set(value) = putString("token", value)

    var userId: String?
        get() = preferences.getString("user_id", null)
        set(value) = putString("user_id", value)

    fun getSearchFieldEventName(): String? = preferences.getString("search_event_name", null)

    fun setSearchFieldEventName(name: String) = putString("search_event_name", name)

    fun clearFilterEventName() = remove("search_event_name")

    fun getSearchFieldCity(): String? = preferences.getString("search_city", null)

    fun setSearchFieldCity(city: String) = putString("search_city", city)

    fun clearFilterEventCity() = remove("search_city")

    fun setSearchFieldCityId(cityId: Long) = preferences.edit().putLong("search_city_id", cityId).apply()

    fun clearFilterEventCityId() = remove("search_city_id")

    /** Millis; 0 when no date is saved. */
    fun getSearchFieldStartDate(): Long = preferences.getLong("search_start_date", 0)

    fun setSearchFieldStartDate(millis: Long) = preferences.edit().putLong("search_start_date", millis).apply()

    fun clearFilterEventStartDate() = remove("search_start_date")

    fun getSearchFieldEndDate(): Long = preferences.getLong("search_end_date", 0)

    fun setSearchFieldEndDate(millis: Long) = preferences.edit().putLong("search_end_date", millis).apply()

    fun clearFilterEventEndDate() = remove("search_end_date")

    fun setEventFilterEnabled(enabled: Boolean) = preferences.edit().putBoolean("event_filter_enabled", enabled).apply()

    /** The city of the device's location, written by the user-location lookup. */
    fun getCurrentCity(): String? = preferences.getString("current_city", null)

    fun setCurrentCity(city: String) = putString("current_city", city)

    fun clearCurrentCity() = remove("current_city")

    fun clearCurrentCityId() = remove("current_city_id")

    /**
     * apply writes the file in the background but changes the in-memory value at once, so reads
     * right after see the new value.
     */
    private fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    private fun remove(key: String) = preferences.edit().remove(key).apply()
}
