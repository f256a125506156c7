/*
 * Holds the Mavericks state for the result screen: an async ResultModel load, order time, purchase
 * id, chosen subject, a notification toggle and a pending event.
 */
package com.welvenex.aima.screens.resultprogress

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import com.welvenex.aima.data.Event
import com.welvenex.aima.data.ResultModel
import com.welvenex.aima.data.Subject

data class ResultState(
    val result: Async<ResultModel> = Uninitialized,
    val orderTime : Long = 0L,
    val purchaseId : String ? = null,
    val selectedSubject : Subject ? = null,
    val isNotificationEnabled : Boolean = false,
    val event : Event ? = null
) : MavericksState {
    /**
     * Builds the first state from navigation args by putting id into purchaseId and copying the
     * subject; every other field keeps its default.
     */
    constructor(args: ResultArgs) : this(
        purchaseId = args.id,
        selectedSubject = args.subjects
    )
}
