/*
 * Abstract model for an error payload; Gson fills the nullable message field when it is present.
 */
package org.brirelia.presentation.ui.activities.useful.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

abstract class UsefulErrorResponse (
        @SerializedName("message")
        @Expose
        val message: String? = null)
