/*
 * Uses the last location the device already has, without asking for a new fix, and turns it into a
 * city name. The result is only broadcast, so callers must listen on EventBus to get it.
 */
package org.brirelia.presentation.ui.event.user_location

import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import de.greenrobot.event.EventBus
import org.brirelia.presentation.ui.AppPreferences
import org.brirelia.presentation.ui.event.user_location.event_bus_pojo.CityNameEvent
import org.brirelia.presentation.ui.event.user_location.event_bus_pojo.ErrorEnableLocationEvent
import org.brirelia.presentation.ui.utils.L
import java.io.IOException

/**
 * Finds the city of the device's last known location and posts it on EventBus as CityNameEvent,
 * or ErrorEnableLocationEvent when location is off.
 */
object UserLocation {
    fun findCity(context: Context) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GPS is listed first, so its location is preferred over the network one when both exist.
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { manager.isProviderEnabled(it) }
        if (providers.isEmpty()) {
            EventBus.getDefault().post(ErrorEnableLocationEvent())
            return
        }
        // The geocoder blocks, so the lookup runs off the main thread.
        Thread {
            var cityName: String? = null
            // A geocoder IOException, or a SecurityException when location permission is missing,
            // leaves the city null instead of failing.
            try {
                val location = providers.mapNotNull { manager.getLastKnownLocation(it) }.firstOrNull()
                if (location != null) {
                    cityName = Geocoder(context, AppPreferences.locale)
                        .getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()?.locality
                }
            } catch (e: IOException) {
                L.e(e.toString())
            } catch (e: SecurityException) {
                L.e(e.toString())
            }
            cityName?.let { AppPreferences.setCurrentCity(it) }
            // Posted from this background thread in every case, with null when no city was found;
            // in that case the saved current city is left unchanged.
            EventBus.getDefault().post(CityNameEvent(cityName))
        }.start()
    }
}
