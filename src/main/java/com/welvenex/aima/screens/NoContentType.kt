/*
 * Gives every item a null content type, so all share one type.
 */
package com.welvenex.aima.screens

object NoContentType : (String) -> Nothing? {
    override fun invoke(item: String): Nothing? = null
}
