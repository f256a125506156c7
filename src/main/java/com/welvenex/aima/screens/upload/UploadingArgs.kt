/*
 * Carries an upload id, a list of photo strings and a required Subject as a Parcelable, writing
 * and reading them in the same three-field order.
 */
package com.welvenex.aima.screens.upload

import android.os.Parcel
import android.os.Parcelable
import com.welvenex.aima.data.Subject

data class UploadingArgs(
    val id: String,
    val photos : List<String>,
    val subjects: Subject
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeStringList(photos)
        // The subject is stored by its enum name, so Subject.valueOf on read throws if no constant
        // has that name.
        parcel.writeString(subjects.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UploadingArgs> {
        override fun createFromParcel(parcel: Parcel): UploadingArgs {
            return UploadingArgs(
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                Subject.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<UploadingArgs?> {
            return arrayOfNulls(size)
        }
    }

}
