package org.brirelia.presentation.ui.features.meetings.adapter.item.impl.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class MeetingsPageListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /** Drops the listeners that hold on to the bound meeting. */
    abstract fun release()
}
