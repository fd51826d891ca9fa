package org.brirelia.presentation.ui.hotels

import org.json.JSONObject

/**
 * A request body that turns itself into the JSON a request sends.
 */
interface IRequest {
    fun build(): JSONObject?
}
