/*
 * Result lifecycle states; ResultModelResponse matches these names case-sensitively.
 */
package com.welvenex.aima.data

enum class Status {
    COMPLETED,
    PROCESSING,
    PENDING_CREATION
}
