/*
 * Carries a purchase id and an optional Subject between screens by writing them to a Parcel and
 * reading them back in the same order.
 */
package com.welvenex.aima.screens.resultprogress

import android.os.Parcel
import android.os.Parcelable
import com.welvenex.aima.data.Subject

data class ResultArgs(
    val id: String,
    val subjects: Subject?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ResultArgs> {
        override fun createFromParcel(parcel: Parcel): ResultArgs {
            // Values are read in the exact order writeToParcel writes them, so the id comes first
            // and the flag comes before the name; the !! throws if the id string is missing.
            return ResultArgs(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else Subject.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ResultArgs?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // A 0 or 1 int flag is written before the name so the reader knows whether a subject name
        // follows at all.
        if (subjects == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(subjects.name)
        }
    }
}
