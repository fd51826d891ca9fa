/*
 * The caller must set the listener and the "date" argument before showing the dialog. The listener
 * is a plain field, so it is only called if it was set on this instance.
 */
package org.brirelia.presentation.ui.activities.event.fragment

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * A date picker opened on the millis in the "date" argument; the chosen day comes back as millis
 * of its start.
 */
class DatePickerFragment : DialogFragment() {
    interface OnDateSetListener {
        fun onDateSet(millis: Long)
    }

    private var dateSetListener: OnDateSetListener? = null

    fun setDateSetListener(listener: OnDateSetListener) {
        dateSetListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val calendar = Calendar.getInstance()
        // requireArguments throws if no arguments were set; a missing "date" opens the picker on
        // today.
        calendar.timeInMillis = requireArguments().getLong("date", System.currentTimeMillis())
        return DatePickerDialog(requireContext(), { _, year, month, day ->
            calendar.set(year, month, day, 0, 0, 0)
            // The six-field set keeps the old milliseconds, so they are cleared here to land
            // exactly on midnight.
            calendar.set(Calendar.MILLISECOND, 0)
            dateSetListener?.onDateSet(calendar.timeInMillis)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
    }
}
