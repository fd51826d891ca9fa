package org.brirelia.presentation.ui.activities.useful.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A material of an event; createdAt holds Unix seconds as a string, "0" when there is none.
 */
data class Useful(
        @SerializedName("name") @Expose val name: String? = null,
        @SerializedName("created_at") @Expose val createdAt: String? = null,
        @SerializedName("material_url") @Expose val materialUrl: String? = null)
