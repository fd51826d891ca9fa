/*
 * Response model mapping the "data" array to a nullable list of T, alongside inherited status
 * fields.
 */
package org.brirelia.presentation.ui.activities.useful.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UsefulDataResponse<out T>(@SerializedName("data") @Expose val data: List<T>? = null) :
        UsefulBaseResponse()
