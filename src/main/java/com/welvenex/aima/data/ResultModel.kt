/*
 * Typed result record whose date is in epoch milliseconds, or null if absent.
 */
package com.welvenex.aima.data

data class ResultModel(
    val userId: String,
    val tuneId: String,
    val paymentId: String,
    val subject: Subject,
    val status: Status,
    val date: Long?,
)
