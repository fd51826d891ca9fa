package org.brirelia.presentation.ui.event.user_location.event_bus_pojo

/** Location is off on the device. */
class ErrorEnableLocationEvent
