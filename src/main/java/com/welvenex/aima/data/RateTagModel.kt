/*
 * Typed wrapper for an Int tag, usually held at runtime as a plain Int.
 */
package com.welvenex.aima.data

@JvmInline
value class RateTagModel(val tag: Int)
