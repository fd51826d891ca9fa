/*
 * Binds one pending meeting to a list row. The factory inflates the row layout. bind fills the
 * user and meeting fields, shows or hides the optional sections, and routes each button to a
 * callback supplied by the caller. Each bind replaces the previous click listeners, so a recycled
 * row only calls back with its latest model.
 */
package org.brirelia.presentation.ui.features.meetings.adapter.item.impl.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.view_holder_meeting_page_list_pending.view.*
import org.brirelia.R
import org.brirelia.presentation.ui.features.about.impl.AboutActivity
import org.brirelia.presentation.ui.features.meetings.MeetingsContract
import org.brirelia.presentation.ui.utils.PicassoLoader

/**
 * The constructor is private, so newInstance is the only way to create this holder.
 */
class MeetingsPageListPendingViewHolder private constructor(view: View) : MeetingsPageListViewHolder(view) {

    companion object {
        fun newInstance(parent: ViewGroup): MeetingsPageListPendingViewHolder {
            // The layout is inflated with attachToRoot false, and the list attaches the returned
            // view itself.
            return MeetingsPageListPendingViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_holder_meeting_page_list_pending, parent, false)
            )
        }
    }

    fun bind(
        model: MeetingsContract.IMeetingViewModel,
        profileClickBlock: (MeetingsContract.IMeetingUserViewModel) -> Unit,
        editClickBlock: (MeetingsContract.IMeetingViewModel) -> Unit,
        messageClickBlock: (MeetingsContract.IMeetingUserViewModel) -> Unit,
        callClickBlock: (MeetingsContract.IMeetingUserViewModel) -> Unit,
        cancelBlock: (MeetingsContract.IMeetingViewModel) -> Unit
    ) {
        val user = model.user
        itemView.apply {
            PicassoLoader.loadBigAvatar(profileAvatar, user.image, user.name, "", -1)
            profileName.text = user.name
            profileCity.text = user.city
            profileCompany.text = user.company
            profileCompanyPosition.text = user.position
            // Visibility is set in both branches because a recycled row may still show the state
            // of an earlier model.
            if (user.status.isNotEmpty()) {
                profileStatus.visibility = View.VISIBLE
                profileStatus.text = user.status
            } else {
                profileStatus.visibility = View.GONE
            }
            // onlineLink may be null, so the link row appears only when it is neither null nor
            // empty.
            if (!user.onlineLink.isNullOrEmpty()) {
                layoutAppointmentUserLink.visibility = View.VISIBLE
                textAppointmentUserLink.text = user.onlineLink
            } else {
                layoutAppointmentUserLink.visibility = View.GONE
            }
            // The listener is set even when the link row is hidden; a tap opens AboutActivity with
            // the link under the "content" extra.
            textAppointmentUserLink.setOnClickListener {
                context?.startActivity(
                    Intent(this.context, AboutActivity::class.java).also {
                        it.putExtra("content",  user.onlineLink)
                    }
                )
            }
            // A phone number only changes the tint and alpha (0.99 against 0.4); the call button
            // stays clickable either way.
            if (!user.phone.isNullOrEmpty()) {
                buttonCall.setColorFilter(ContextCompat.getColor(context, R.color.color_primary_dark))
                buttonCall.alpha = 0.99f
            } else {
                buttonCall.clearColorFilter()
                buttonCall.alpha = 0.4f
            }
            profileCardContent.setOnClickListener {
                profileClickBlock(model.user)
            }
            textAppointmentTime.text = model.time
            textAppointmentEventName.text = model.eventName
            if (model.location.isEmpty()) {
                layoutAppointmentLocation.visibility = View.GONE
            } else {
                layoutAppointmentLocation.visibility = View.VISIBLE
                textAppointmentPlace.text = model.location
            }
            buttonEdit.setOnClickListener {
                editClickBlock(model)
            }
            buttonMessage.setOnClickListener {
                messageClickBlock(model.user)
            }
            // callClickBlock fires even when the user has no phone number.
            buttonCall.setOnClickListener {
                callClickBlock(model.user)
            }
            buttonCancel.setOnClickListener {
                cancelBlock(model)
            }
        }
    }

    /**
     * Only the cancel button's listener is cleared here; the other listeners remain until the next
     * bind replaces them.
     */
    override fun release() {
        itemView.apply {
            buttonCancel.setOnClickListener(null)
        }
    }
}
