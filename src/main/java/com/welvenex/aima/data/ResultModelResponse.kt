/*
 * Raw result record with string fields and a Firebase Timestamp, turned into a typed ResultModel.
 */
package com.welvenex.aima.data

import com.google.firebase.Timestamp
import kotlin.time.DurationUnit
import kotlin.time.toDuration

data class ResultModelResponse(
    val userId: String = "",
    val tuneId: String = "",
    val paymentId: String = "",
    val subject: String = "",
    val status: String = "",
    val date: Timestamp? = null,
) {
    fun mapToResultModel(): ResultModel {
        // The subject is upper-cased before lookup, so "man" maps to MAN; an unknown or empty
        // string makes valueOf throw.
        val subject = Subject.valueOf(subject.uppercase())
        // Status has no case change, so it must match a constant name exactly.
        val status = Status.valueOf(status)
        // Only whole seconds are kept: 5 s plus 900 ms gives 5000.
        val epochMilliseconds = date?.let {
            it.seconds.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
        }
        return ResultModel(userId, tuneId, paymentId, subject, status, epochMilliseconds)
    }
}
