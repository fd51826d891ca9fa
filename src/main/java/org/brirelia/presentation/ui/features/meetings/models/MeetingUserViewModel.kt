/*
 * Holds one meeting participant's display fields and lets Android pass it through a Parcel.
 * writeToParcel writes the nine strings in a fixed order, and CREATOR hands the Parcel to the
 * secondary constructor, which reads them back in that same order. Adding, removing or reordering
 * a field means changing both sides together, or the values land in the wrong properties.
 */
package org.brirelia.presentation.ui.features.meetings.models

import android.os.Parcel
import android.os.Parcelable

import org.brirelia.presentation.ui.features.meetings.MeetingsContract

data class MeetingUserViewModel(
    override val id: String,
    override val name: String,
    override val image: String,
    override val company: String,
    override val position: String,
    override val city: String,
    override val status: String,
    override val phone: String,
    override val onlineLink: String,
) : MeetingsContract.IMeetingUserViewModel, Parcelable {
    /**
     * Restores a model from fields read in the order [writeToParcel] wrote them.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readString()!!,
        name = parcel.readString()!!,
        image = parcel.readString()!!,
        company = parcel.readString()!!,
        position = parcel.readString()!!,
        city = parcel.readString()!!,
        status = parcel.readString()!!,
        phone = parcel.readString()!!,
        onlineLink = parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Every property is a non-null String, so no null is written; the constructor's non-null
        // assertions depend on that.
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(company)
        parcel.writeString(position)
        parcel.writeString(city)
        parcel.writeString(status)
        parcel.writeString(phone)
        parcel.writeString(onlineLink)
    }

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MeetingUserViewModel> = object : Parcelable.Creator<MeetingUserViewModel> {
            override fun createFromParcel(parcel: Parcel): MeetingUserViewModel = MeetingUserViewModel(parcel)

            // Returns an array of nulls that the caller fills with unparceled items.
            override fun newArray(size: Int): Array<MeetingUserViewModel?> = arrayOfNulls(size)
        }
    }
}
