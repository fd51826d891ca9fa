package org.brirelia.presentation.ui.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonUtils {
    /** Reads and writes only the fields the models mark with @Expose. */
    fun getGson(): Gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
}
