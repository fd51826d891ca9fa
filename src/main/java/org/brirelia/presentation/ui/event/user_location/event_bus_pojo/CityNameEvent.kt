package org.brirelia.presentation.ui.event.user_location.event_bus_pojo

/** The city of the device's location; null when none was found. */
class CityNameEvent(val cityName: String?)
