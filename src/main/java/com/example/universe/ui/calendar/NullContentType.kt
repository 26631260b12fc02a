/*
 * A shared content-type function that returns null for every item.
 */
package com.example.universe.ui.calendar

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
