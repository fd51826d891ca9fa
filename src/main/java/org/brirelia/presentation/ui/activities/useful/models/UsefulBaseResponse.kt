/*
 * Abstract base for Gson-mapped responses, giving every subclass the nullable status_code and
 * error fields.
 */
package org.brirelia.presentation.ui.activities.useful.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

abstract class UsefulBaseResponse (
        @SerializedName("status_code")
        @Expose
        var statusCode: Int? = null, @SerializedName("error")
        @Expose
        var error: Error? = null)
