/*
 * Holds the Mavericks state for the upload screen: the upload id, photos, overall upload status,
 * progress for each photo keyed by string, chosen subject and a pending event.
 */
package com.welvenex.aima.screens.upload

import com.airbnb.mvrx.MavericksState
import com.welvenex.aima.data.Event
import com.welvenex.aima.data.PhotoUploadProgress
import com.welvenex.aima.data.Subject
import com.welvenex.aima.data.UploadStatus

data class UploadingState(
    val id : String? = null,
    val photos : List<String> = emptyList(),
    val event: Event?= null,
    val uploadStatus: UploadStatus = UploadStatus.None,
    val photoUploadingResult : Map<String, PhotoUploadProgress> = emptyMap(),
    val selectedSubject : Subject? = null
): MavericksState {

    /**
     * Takes id, photos and subject from the args; the status starts at None and the progress map
     * starts empty.
     */
    constructor(args : UploadingArgs) : this(
        id = args.id,
        photos = args.photos,
        selectedSubject = args.subjects
    )
}
