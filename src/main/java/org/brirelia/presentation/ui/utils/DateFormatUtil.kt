package org.brirelia.presentation.ui.utils

import java.text.SimpleDateFormat
import org.brirelia.presentation.ui.AppPreferences

object DateFormatUtil {
    /** Day and short month, e.g. "05 Mar". */
    fun getDdMmmDateFormat(): SimpleDateFormat = SimpleDateFormat("dd MMM", AppPreferences.locale)
}
